// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.init;

import net.minecraft.potion.Potion;

public class MobEffects {
    public static final Potion field_76427_o = new Potion("water_breathing");
}
