// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.potion;

public class PotionEffect {
    public final Potion potion;
    public int duration;
    public final int amplifier;
    public final boolean ambient;
    public final boolean particles;

    public PotionEffect(Potion potion, int duration, int amplifier, boolean ambient, boolean particles) {
        this.potion = potion;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.particles = particles;
    }
}
