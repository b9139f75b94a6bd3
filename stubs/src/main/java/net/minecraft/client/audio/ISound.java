// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

public interface ISound {
    ResourceLocation getSoundLocation();

    float getX();

    float getY();

    float getZ();
}
