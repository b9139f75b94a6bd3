// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client.renderer;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();
    private final BufferBuilder buffer = new BufferBuilder();
    /** Quads drawn in the last frame, and the textures bound when they were. */
    public int quads;
    public final Set<ResourceLocation> textures = new HashSet<>();

    public static Tessellator func_178181_a() { return INSTANCE; }

    public BufferBuilder func_178180_c() { return buffer; }

    public void func_78381_a() {
        quads += buffer.finish();
        textures.add(Minecraft.func_71410_x().func_110434_K().bound);
    }

    public void reset() {
        quads = 0;
        textures.clear();
    }
}
