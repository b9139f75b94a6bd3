// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.block.material;

public class Material {
    public static final Material AIR = new Material(false);
    public static final Material ROCK = new Material(false);
    public static final Material WATER = new Material(true);
    public static final Material PLANTS = new Material(false);
    public static final Material PORTAL = new Material(false);

    private final boolean liquid;

    public Material(boolean liquid) { this.liquid = liquid; }

    public boolean func_76224_d() { return liquid; }
}
