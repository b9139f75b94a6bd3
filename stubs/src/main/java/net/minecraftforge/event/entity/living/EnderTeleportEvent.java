// Stand-in for Forge 1.12.2: not the real class; only what this mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;

public class EnderTeleportEvent extends LivingEvent {
    /**
     * Final here; the Forge event lets handlers move the target.
     */
    private final double targetX;
    private final double targetY;
    private final double targetZ;

    public EnderTeleportEvent(EntityLivingBase entity, double targetX, double targetY, double targetZ) {
        super(entity);
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetZ = targetZ;
    }

    public double getTargetX() { return targetX; }

    public double getTargetY() { return targetY; }

    public double getTargetZ() { return targetZ; }
}
