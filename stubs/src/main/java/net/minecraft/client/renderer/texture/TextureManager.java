// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.Loader;

public class TextureManager {
    /** The texture bound now. */
    public ResourceLocation bound = TextureMap.field_110575_b;

    public void func_110577_a(ResourceLocation texture) {
        if (!texture.equals(TextureMap.field_110575_b)) Loader.checkResource(texture.getNamespace(), texture.getPath());
        bound = texture;
    }
}
