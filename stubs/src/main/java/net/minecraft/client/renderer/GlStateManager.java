// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

/** Keeps the GL state that GL11 reads back; the matrix stack is only counted. */
public class GlStateManager {
    public static boolean lighting, alpha = true, blend, cull = true;
    public static int alphaFunc = GL11.GL_GREATER;
    public static float alphaRef = 0.1F;
    public static float[] color = {1, 1, 1, 1};
    public static int matrixDepth;

    public static void func_179094_E() { matrixDepth++; }

    public static void func_179121_F() {
        // Popping an empty stack throws here; real OpenGL only records an error.
        if (matrixDepth == 0) throw new IllegalStateException("Stack underflow");
        matrixDepth--;
    }

    public static void func_179129_p() { cull = false; }

    public static void func_179089_o() { cull = true; }

    public static void func_179140_f() { lighting = false; }

    public static void func_179145_e() { lighting = true; }

    public static void func_179084_k() { blend = false; }

    public static void func_179147_l() { blend = true; }

    public static void func_179141_d() { alpha = true; }

    public static void func_179118_c() { alpha = false; }

    public static void func_179092_a(int func, float ref) {
        alphaFunc = func;
        alphaRef = ref;
    }

    public static void func_179131_c(float r, float g, float b, float a) { color = new float[]{r, g, b, a}; }

    public static void func_179117_G() { color = new float[]{-1, -1, -1, -1}; }

    /**
     * Translation is ignored here; the real call moves the current matrix.
     */
    public static void func_179137_b(double x, double y, double z) { }
}
