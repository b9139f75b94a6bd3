// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.util.text;

public class TextComponentString implements ITextComponent {
    private final Style style = new Style();
    private final String text;

    public TextComponentString(String text) { this.text = text; }

    @Override
    public Style func_150256_b() { return style; }

    @Override
    public String getFormattedText() { return (style.getColor() != null ? style.getColor().toString() : "") + text; }
}
