/*
 * Holds the single chain linker item and hooks it into Forge registration: @Mod.EventBusSubscriber
 * makes the static methods receive the item registry event and, on the client only, the model
 * registry event, which binds the item's metadata 0 to the drameno:chain_linker inventory model.
 */
package drameno;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@Mod.EventBusSubscriber(modid = "drameno")
public class ModItems {

    /**
     * Built when ModItems is first loaded; its constructor reads ModCreativeTab.INSTANCE.
     */
    public static final Item CHAIN_LINKER = new ItemChainLinker();

    @SubscribeEvent
    public static void registerItems(RegistryEvent.Register<Item> event) {
        event.getRegistry().register(CHAIN_LINKER);
    }

    @SideOnly(Side.CLIENT)
    @SubscribeEvent
    public static void registerModels(ModelRegistryEvent event) {
        ModelLoader.setCustomModelResourceLocation(CHAIN_LINKER, 0,
            new ModelResourceLocation("drameno:chain_linker", "inventory"));
    }
}
