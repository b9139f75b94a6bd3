// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public abstract class Entity implements ICommandSender {
    public double field_70165_t, field_70163_u, field_70161_v;
    public double field_70169_q, field_70167_r, field_70166_s;
    public double field_70159_w, field_70181_x, field_70179_y;
    public float field_70177_z, field_70125_A;
    public boolean field_70122_E, field_70123_F, field_70128_L;
    public float field_70131_O = 1.8F;
    public World field_70170_p;
    public int field_70173_aa, field_71088_bW, field_71093_bK;
    public int air = 300;
    public boolean sneaking;
    protected UUID entityUniqueID = UUID.randomUUID();

    protected Entity(World world) {
        this.field_70170_p = world;
        this.field_71093_bK = world.field_73011_w.getDimension();
    }

    public UUID func_110124_au() { return entityUniqueID; }

    public Vec3d func_174791_d() { return new Vec3d(field_70165_t, field_70163_u, field_70161_v); }

    public double func_70068_e(Entity other) {
        double dx = field_70165_t - other.field_70165_t, dy = field_70163_u - other.field_70163_u;
        double dz = field_70161_v - other.field_70161_v;
        return dx * dx + dy * dy + dz * dz;
    }

    public int func_70086_ai() { return air; }

    public boolean func_70089_S() { return !field_70128_L; }

    public boolean func_70090_H() {
        // Only the block at the entity's position is read, and any liquid counts; the real check
        // tests the bounding box against water during ticks.
        return field_70170_p.func_180495_p(new BlockPos(field_70165_t, field_70163_u, field_70161_v)).func_185904_a().func_76224_d();
    }

    public boolean func_70093_af() { return sneaking; }

    public boolean func_70097_a(DamageSource source, float amount) { return false; }

    /** Position (the previous one too, so nothing is interpolated across the move) and angles. */
    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        field_70169_q = field_70165_t = x;
        field_70167_r = field_70163_u = y;
        field_70166_s = field_70161_v = z;
        field_70177_z = yaw;
        field_70125_A = pitch;
    }

    public MinecraftServer func_184102_h() { return field_70170_p.func_73046_m(); }

    @Override
    public String func_70005_c_() { return "entity"; }

    @Override
    public void func_145747_a(ITextComponent message) { }

    @Override
    public Entity func_174793_f() { return this; }

    @Override
    public int permissionLevel() { return 0; }
}
