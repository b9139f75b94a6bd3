/*
 * Creates two sound events, each with its resource location and registry name set to the same path
 * under the "drameno" namespace. Adds both to the sound registry when Forge posts the registration
 * event to this subscriber.
 */
package drameno;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = "drameno")
public class ModSounds {

    public static final SoundEvent CHAIN_MOVE = new SoundEvent(
        new ResourceLocation("drameno", "chain_move"))
        .setRegistryName("drameno", "chain_move");

    public static final SoundEvent CHAIN_MOVE_SHORT = new SoundEvent(
        new ResourceLocation("drameno", "chain_move_short"))
        .setRegistryName("drameno", "chain_move_short");

    /**
     * Static, because the class-level subscriber annotation hooks up static handlers. Both
     * constants already exist here because static initialization runs first.
     */
    @SubscribeEvent
    public static void registerSounds(RegistryEvent.Register<SoundEvent> event) {
        event.getRegistry().register(CHAIN_MOVE);
        event.getRegistry().register(CHAIN_MOVE_SHORT);
    }
}
