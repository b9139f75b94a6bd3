/*
 * Creates the mod's network channel and registers its four messages with discriminators 0 to 3,
 * assigned in call order. Three messages are handled on the client and MessageLinkSelection on the
 * server. Both sides must register in this same order so that the ids match.
 */
package drameno.network;

import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

public class PacketHandler {
    public static final SimpleNetworkWrapper INSTANCE = NetworkRegistry.INSTANCE.newSimpleChannel("drameno");
    private static int id = 0;

    public static void register() {
        INSTANCE.registerMessage(MessageChainSync.Handler.class, MessageChainSync.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(MessageChainBreak.Handler.class, MessageChainBreak.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(MessageChainReset.Handler.class, MessageChainReset.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(MessageLinkSelection.Handler.class, MessageLinkSelection.class, id++, Side.SERVER);
    }
}
