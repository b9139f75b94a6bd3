// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockCrops;
import net.minecraft.block.material.Material;

public class Blocks {
    public static final Block AIR = new Block(Material.AIR, false);
    public static final Block STONE = new Block(Material.ROCK, true);
    public static final Block WATER = new Block(Material.WATER, false);
    public static final BlockCrops WHEAT = new BlockCrops();
    public static final Block field_150427_aO = new Block(Material.PORTAL, false);
}
