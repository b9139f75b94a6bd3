/*
 * Sets up the Forge mod. Pre-initialization registers the network packets before the proxy's own
 * pre-initialization runs, and init and post-init pass straight to the proxy. Once a server is
 * starting, the drameno command is added to it. The chain manager is told when that server has
 * started and again when it is stopping.
 */
package drameno;

import drameno.network.PacketHandler;
import drameno.proxy.CommonProxy;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartedEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;

/**
 * The mod's entry point: the game creates it and calls its handlers in order.
 */
@Mod(modid = DrameNo.MODID, name = "DrameNo", version = "1.0")
public class DrameNo {
    public static final String MODID = "drameno";

    /**
     * Forge picks the class for the running side and fills this field before any event handler
     * below runs. On the server side it holds the plain CommonProxy, which the server tests check.
     */
    @SidedProxy(clientSide = "drameno.proxy.ClientProxy", serverSide = "drameno.proxy.CommonProxy")
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        PacketHandler.register();
        proxy.preInit();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.init();
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        proxy.postInit();
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new CommandDrameNo());
    }

    @Mod.EventHandler
    public void serverStarted(FMLServerStartedEvent event) {
        ChainManager.onServerStarted(event);
    }

    @Mod.EventHandler
    public void serverStopping(FMLServerStoppingEvent event) {
        ChainManager.onServerStopping(event);
    }
}
