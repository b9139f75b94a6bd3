// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client.audio;

import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public abstract class MovingSound extends PositionedSound implements ITickableSound {
    protected boolean field_147668_j;

    protected MovingSound(SoundEvent sound, SoundCategory category) { super(sound, category); }

    @Override
    public boolean isDonePlaying() { return field_147668_j; }
}
