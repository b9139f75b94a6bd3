// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;

/** A crop that grows through ages 0 to 7. */
public class BlockCrops extends Block {
    public BlockCrops() { super(Material.PLANTS, false); }

    public IBlockState withAge(int age) { return new State(this, age); }

    public boolean func_185525_y(IBlockState state) { return ((State) state).value >= 7; }
}
