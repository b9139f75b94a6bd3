// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.block.state;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public interface IBlockState {
    Block func_177230_c();

    AxisAlignedBB func_185890_d(World world, BlockPos pos);

    Material func_185904_a();

    boolean func_185913_b();
}
