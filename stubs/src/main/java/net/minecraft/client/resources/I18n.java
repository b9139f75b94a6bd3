// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client.resources;

import net.minecraftforge.fml.common.Loader;

public class I18n {
    public static String func_135052_a(String key, Object... args) { return Loader.translate(key, args); }
}
