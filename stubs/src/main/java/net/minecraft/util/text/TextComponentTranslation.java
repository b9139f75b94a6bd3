// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.util.text;

import net.minecraftforge.fml.common.Loader;

public class TextComponentTranslation extends TextComponentString {
    public TextComponentTranslation(String key, Object... args) { super(Loader.translate(key, text(args))); }

    private static Object[] text(Object[] args) {
        Object[] out = args.clone();
        for (int i = 0; i < out.length; i++) {
            if (out[i] instanceof ITextComponent) out[i] = ((ITextComponent) out[i]).getFormattedText();
        }
        return out;
    }
}
