// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.util;

public enum SoundCategory { PLAYERS }
