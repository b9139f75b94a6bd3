// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public class SoundEvents {
    public static final SoundEvent field_187748_db = new SoundEvent(new ResourceLocation("entity.leashknot.place"));
    public static final SoundEvent field_187746_da = new SoundEvent(new ResourceLocation("entity.leashknot.break"));
}
