// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.storage.MapStorage;
import net.minecraftforge.fml.common.Loader;

/** A flat world: stone below y 64, air above, unless a block was set. */
public abstract class World {
    public final boolean field_72995_K;
    public final WorldProvider field_73011_w;
    public final List<EntityPlayer> playerEntities = new ArrayList<>();
    /** States broken by destroyBlock with drops. */
    public final List<IBlockState> drops = new ArrayList<>();
    private final Map<BlockPos, IBlockState> blocks = new HashMap<>();
    private final GameRules rules;
    private final MapStorage storage;

    protected World(boolean isRemote, int dimension, GameRules rules, MapStorage storage) {
        this.field_72995_K = isRemote;
        this.field_73011_w = new WorldProvider(dimension);
        this.rules = rules;
        this.storage = storage;
    }

    public GameRules func_82736_K() { return rules; }

    public MinecraftServer func_73046_m() { return null; }

    public MapStorage func_175693_T() { return storage; }

    public IBlockState func_180495_p(BlockPos pos) {
        IBlockState state = blocks.get(pos);
        if (state != null) return state;
        return (pos.func_177956_o() < 64 ? Blocks.STONE : Blocks.AIR).func_176223_P();
    }

    /**
     * Flags are ignored and any position is kept, with no neighbour updates or build-height check;
     * the game's setBlockState can return false.
     */
    public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    public boolean func_175655_b(BlockPos pos, boolean dropBlock) {
        IBlockState state = func_180495_p(pos);
        if (state.func_177230_c() == Blocks.AIR) return false;
        // Drops are only recorded in the list here; the game spawns item entities.
        if (dropBlock) drops.add(state);
        return func_180501_a(pos, Blocks.AIR.func_176223_P(), 3);
    }

    /**
     * Every position counts as loaded, unlike the game.
     */
    public boolean func_175667_e(BlockPos pos) { return true; }

    /**
     * Fixed light: full sky light, no block light.
     */
    public int func_175642_b(EnumSkyBlock type, BlockPos pos) { return type == EnumSkyBlock.SKY ? 15 : 0; }

    public EntityPlayer func_152378_a(UUID id) {
        for (EntityPlayer p : playerEntities) if (p.func_110124_au().equals(id)) return p;
        return null;
    }

    /** Heard by this world's players within 16 blocks, except the one given. */
    public void func_184148_a(EntityPlayer except, double x, double y, double z, SoundEvent sound,
                              SoundCategory category, float volume, float pitch) {
        Loader.checkSound(sound.getSoundName());
        StringBuilder hearers = new StringBuilder();
        for (EntityPlayer p : playerEntities) {
            double dx = p.field_70165_t - x, dy = p.field_70163_u - y, dz = p.field_70161_v - z;
            if (p == except || dx * dx + dy * dy + dz * dz > 256) continue;
            p.sounds.add(sound.getSoundName().toString());
            hearers.append(hearers.length() > 0 ? ", " : "").append(p.func_70005_c_());
        }
        System.out.println(String.format("[sound] %s at %.1f %.1f %.1f -> %s", sound.getSoundName(), x, y, z, hearers));
    }
}
