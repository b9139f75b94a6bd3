// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.util.math;

public class MathHelper {
    /**
     * Exact Math.sin here; the game reads a table, so results can differ slightly.
     */
    public static float func_76126_a(float rad) { return (float) Math.sin(rad); }

    public static float func_76134_b(float rad) { return (float) Math.cos(rad); }
}
