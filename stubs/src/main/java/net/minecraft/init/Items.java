// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.init;

import net.minecraft.item.Item;

public class Items {
    public static final Item field_151058_ca = new Item().func_77655_b("leash");
}
