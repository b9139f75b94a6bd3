// Stand-in for Forge 1.12.2: not the real class; only what this mod calls.
package net.minecraftforge.client.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;
import net.minecraftforge.fml.common.Loader;

public class ModelLoader {
    /** Item model bound to each item (metadata is not kept apart: only 0 is used). */
    public static final Map<Item, ModelResourceLocation> MODELS = new HashMap<>();

    public static void setCustomModelResourceLocation(Item item, int meta, ModelResourceLocation model) {
        MODELS.put(item, model);
        Loader.checkResource(model.getNamespace(), "models/item/" + model.getPath() + ".json");
    }
}
