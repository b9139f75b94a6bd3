// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.util.math;

public class Vec3d {
    public final double field_72450_a;
    public final double field_72448_b;
    public final double field_72449_c;

    public Vec3d(double x, double y, double z) {
        field_72450_a = x;
        field_72448_b = y;
        field_72449_c = z;
    }

    public Vec3d func_178788_d(Vec3d v) {
        return new Vec3d(field_72450_a - v.field_72450_a, field_72448_b - v.field_72448_b, field_72449_c - v.field_72449_c);
    }

    public Vec3d func_178787_e(Vec3d v) {
        return new Vec3d(field_72450_a + v.field_72450_a, field_72448_b + v.field_72448_b, field_72449_c + v.field_72449_c);
    }

    public double func_72433_c() {
        return Math.sqrt(field_72450_a * field_72450_a + field_72448_b * field_72448_b + field_72449_c * field_72449_c);
    }

    /** Unit vector; a vector too short to have a direction gives zero. */
    public Vec3d func_72432_b() {
        double len = func_72433_c();
        return len < 1.0E-4 ? new Vec3d(0, 0, 0) : func_186678_a(1.0 / len);
    }

    public Vec3d func_186678_a(double factor) {
        return new Vec3d(field_72450_a * factor, field_72448_b * factor, field_72449_c * factor);
    }

    public Vec3d func_72431_c(Vec3d v) {
        return new Vec3d(field_72448_b * v.field_72449_c - field_72449_c * v.field_72448_b,
            field_72449_c * v.field_72450_a - field_72450_a * v.field_72449_c,
            field_72450_a * v.field_72448_b - field_72448_b * v.field_72450_a);
    }
}
