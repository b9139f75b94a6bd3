// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public abstract class PositionedSound implements ISound {
    protected final ResourceLocation positionedSoundLocation;
    protected final SoundCategory category;
    /**
     * Pitch and attenuation, which the real class also holds, are absent here.
     */
    protected float field_147662_b = 1.0F;
    protected boolean field_147659_g;
    protected int field_147665_h;
    protected float field_147660_d, field_147661_e, field_147658_f;

    protected PositionedSound(SoundEvent sound, SoundCategory category) {
        this.positionedSoundLocation = sound.getSoundName();
        this.category = category;
    }

    public float getVolume() { return field_147662_b; }

    public boolean canRepeat() { return field_147659_g; }

    @Override
    public ResourceLocation getSoundLocation() { return positionedSoundLocation; }

    @Override
    public float getX() { return field_147660_d; }

    @Override
    public float getY() { return field_147661_e; }

    @Override
    public float getZ() { return field_147658_f; }
}
