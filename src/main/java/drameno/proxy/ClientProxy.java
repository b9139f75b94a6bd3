/*
 * Runs the shared setup from CommonProxy first, then adds the client-only event handler to the
 * Forge event bus.
 */
package drameno.proxy;

import drameno.client.ClientEventsHandler;

import net.minecraftforge.common.MinecraftForge;

public class ClientProxy extends CommonProxy {

    @Override
    public void init() {
        super.init();
        MinecraftForge.EVENT_BUS.register(new ClientEventsHandler());
    }
}
