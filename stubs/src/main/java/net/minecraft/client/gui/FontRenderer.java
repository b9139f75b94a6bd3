// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    /** The strings drawn in the last frame. */
    public final List<String> drawn = new ArrayList<>();
}
