// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client.gui;

public class GuiButton extends Gui {
    public final int field_146127_k;
    public final int x, y, width, height;
    public String displayString;

    public GuiButton(int id, int x, int y, int width, int height, String text) {
        this.field_146127_k = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.displayString = text;
    }

    public boolean contains(int px, int py) { return px >= x && py >= y && px < x + width && py < y + height; }
}
