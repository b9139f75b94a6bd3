// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client.audio;

public interface ITickableSound extends ISound {
    void func_73660_a();

    boolean isDonePlaying();
}
