// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen extends Gui {
    public final List<GuiButton> field_146292_n = new ArrayList<>();
    public Minecraft field_146297_k;
    public int field_146294_l, field_146295_m;
    protected FontRenderer field_146289_q;

    public void setWorldAndResolution(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.fontRenderer;
        field_146294_l = width;
        field_146295_m = height;
        // The real method clears the button list before this call; here buttons from an earlier
        // call stay.
        func_73866_w_();
    }

    public void func_73866_w_() { }

    protected void func_146284_a(GuiButton button) { }

    /** A click: the button under the point is pressed. */
    public void mouseClicked(int x, int y) {
        for (GuiButton b : new ArrayList<>(field_146292_n)) {
            if (b.contains(x, y)) {
                func_146284_a(b);
                return;
            }
        }
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton b : field_146292_n) field_146289_q.drawn.add(b.displayString);
    }

    public void func_146276_q_() { }

    public boolean func_73868_f() { return true; }
}
