// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.vertex.VertexFormat;
import org.lwjgl.opengl.GL11;

public class BufferBuilder {
    private boolean drawing;
    private int mode;
    private int vertices;

    public void func_181668_a(int mode, VertexFormat format) {
        if (drawing) throw new IllegalStateException("Already building!");
        drawing = true;
        this.mode = mode;
        vertices = 0;
    }

    /**
     * Arguments are dropped here, while Minecraft writes them into the vertex data.
     */
    public BufferBuilder func_181662_b(double x, double y, double z) { return this; }

    public BufferBuilder func_187315_a(double u, double v) { return this; }

    public BufferBuilder func_181666_a(float r, float g, float b, float a) { return this; }

    public void func_181675_d() { vertices++; }

    /** Ends the batch; the number of quads in it. */
    int finish() {
        if (!drawing) throw new IllegalStateException("Not building!");
        drawing = false;
        return mode == GL11.GL_QUADS ? vertices / 4 : 0;
    }
}
