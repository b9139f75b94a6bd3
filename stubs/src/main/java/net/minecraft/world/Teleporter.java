// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.world;

import net.minecraft.entity.Entity;

public class Teleporter {
    protected final WorldServer world;

    public Teleporter(WorldServer world) { this.world = world; }

    /** The plain teleporter leaves the entity where it is. */
    public void func_180266_a(Entity entity, float rotationYaw) { }

    /**
     * Never finds a portal here, unlike the game, which searches for an existing one.
     */
    public boolean func_180620_b(Entity entity, float rotationYaw) { return false; }

    public boolean func_85188_a(Entity entity) { return true; }
}
