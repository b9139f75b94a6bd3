package drameno.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Client-side bus handlers: the chain pull and sound on each tick, the chain drawing on each frame.
 */
public class ClientEventsHandler {

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // The tick event fires at its start and at its end; the physics run once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Called only at END, so the pull and sound are applied once per tick.
        ClientChainManager.applyClientPhysics(Minecraft.func_71410_x());
    }

    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent event) {
        // Fires on every rendered frame after the world is drawn, so it runs more often than the
        // tick handler.
        ChainRenderPipeline.render(event, Minecraft.func_71410_x());
    }
}
