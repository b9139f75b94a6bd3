// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class Block {
    public static final AxisAlignedBB field_185506_k = null;
    public static final AxisAlignedBB FULL_BLOCK_AABB = new AxisAlignedBB(0, 0, 0, 1, 1, 1);

    /** A block with a value such as a crop's age. */
    public static class State implements IBlockState {
        private final Block block;
        public final int value;

        public State(Block block, int value) {
            this.block = block;
            this.value = value;
        }

        @Override
        public Block func_177230_c() { return block; }

        @Override
        public AxisAlignedBB func_185890_d(World world, BlockPos pos) { return block.solid ? FULL_BLOCK_AABB : field_185506_k; }

        @Override
        public Material func_185904_a() { return block.material; }

        @Override
        public boolean func_185913_b() { return block.solid; }
    }

    private final Material material;
    private final boolean solid;
    private final IBlockState defaultState = new State(this, 0);

    public Block(Material material, boolean solid) {
        this.material = material;
        this.solid = solid;
    }

    public IBlockState func_176223_P() { return defaultState; }
}
