// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.util;

public class DamageSource {
    public static final DamageSource field_76377_j = new DamageSource("generic");
    public static final DamageSource field_76380_i = new DamageSource("outOfWorld");

    public final String damageType;

    public DamageSource(String damageType) { this.damageType = damageType; }
}
