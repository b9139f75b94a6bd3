// Stand-in for LWJGL's GL11, the renderer (its natives do not load here): reads back the state GlStateManager keeps.
package org.lwjgl.opengl;

import net.minecraft.client.renderer.GlStateManager;

public class GL11 {
    public static final int GL_QUADS = 0x0007;
    public static final int GL_CULL_FACE = 0x0B44;
    public static final int GL_LIGHTING = 0x0B50;
    public static final int GL_ALPHA_TEST = 0x0BC0;
    public static final int GL_ALPHA_TEST_FUNC = 0x0BC1;
    public static final int GL_ALPHA_TEST_REF = 0x0BC2;
    public static final int GL_BLEND = 0x0BE2;
    public static final int GL_GREATER = 0x0204;

    public static boolean glIsEnabled(int cap) {
        switch (cap) {
            case GL_CULL_FACE: return GlStateManager.cull;
            case GL_LIGHTING: return GlStateManager.lighting;
            case GL_ALPHA_TEST: return GlStateManager.alpha;
            case GL_BLEND: return GlStateManager.blend;
            // Any other capability reads false here, whereas real OpenGL reports its actual state.
            default: return false;
        }
    }

    /**
     * Every name except the alpha-test ones gives 0 here, not the driver's value.
     */
    public static int glGetInteger(int name) { return name == GL_ALPHA_TEST_FUNC ? GlStateManager.alphaFunc : 0; }

    public static float glGetFloat(int name) { return name == GL_ALPHA_TEST_REF ? GlStateManager.alphaRef : 0; }
}
