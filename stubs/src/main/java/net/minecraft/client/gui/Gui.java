// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client.gui;

public class Gui {
    /**
     * Only the text is recorded; position and color are ignored, unlike Minecraft.
     */
    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) { font.drawn.add(text); }
}
