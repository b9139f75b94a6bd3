// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.util.text;

public enum TextFormatting {
    BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), GOLD('6'), GRAY('7'), RESET('r');

    private final char code;

    TextFormatting(char code) { this.code = code; }

    /** Text without any formatting codes. */
    public static String strip(String text) { return text.replaceAll("\u00a7.", ""); }

    @Override
    public String toString() { return "\u00a7" + code; }
}
