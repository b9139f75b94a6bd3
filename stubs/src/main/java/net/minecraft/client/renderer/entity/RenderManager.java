// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client.renderer.entity;

public class RenderManager {
    public double field_78730_l, field_78731_m, field_78728_n;
    public float field_78735_i;
}
