// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client.network;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class NetHandlerPlayClient {
    /** The tab list, in login order. */
    public final Map<UUID, NetworkPlayerInfo> players = new LinkedHashMap<>();

    /**
     * Login order is kept here, but Minecraft's map keeps no order.
     */
    public Collection<NetworkPlayerInfo> func_175106_d() { return players.values(); }
}
