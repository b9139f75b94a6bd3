// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.util.text;

public interface ITextComponent {
    Style func_150256_b();

    /** The text with the style's colour in front, as the chat shows it. */
    String getFormattedText();
}
