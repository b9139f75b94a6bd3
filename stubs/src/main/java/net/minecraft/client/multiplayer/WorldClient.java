// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.GameRules;
import net.minecraft.world.World;

public class WorldClient extends World {
    public WorldClient() { super(true, 0, new GameRules(), null); }
}
