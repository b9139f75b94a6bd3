// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client.settings;

public class GameSettings {
    public int field_74320_O;
}
