// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.util.ResourceLocation;

public class ModelResourceLocation extends ResourceLocation {
    private final String variant;

    /**
     * The variant is kept as given, while Minecraft lowercases it and turns an empty one into
     * "normal".
     */
    public ModelResourceLocation(String location, String variant) {
        super(location);
        this.variant = variant;
    }

    public String getVariant() { return variant; }
}
