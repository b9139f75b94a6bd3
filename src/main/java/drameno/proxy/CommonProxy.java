/*
 * init registers ChainManager, the mod's game rules and the server event handler on the Forge
 * event bus, while preInit and postInit are empty.
 */
package drameno.proxy;

import drameno.ChainManager;
import drameno.ModEventsServer;
import drameno.ModGameRules;

import net.minecraftforge.common.MinecraftForge;

public class CommonProxy {

    public void preInit() {}

    public void init() {
        ChainManager.register();
        ModGameRules.register();
        MinecraftForge.EVENT_BUS.register(new ModEventsServer());
    }

    public void postInit() {}
}
