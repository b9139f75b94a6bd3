// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;

public class NetHandlerPlayServer {
    public final EntityPlayerMP field_147369_b;

    public NetHandlerPlayServer(EntityPlayerMP player) { this.field_147369_b = player; }

    public void func_147364_a(double x, double y, double z, float yaw, float pitch) {
        // Only moves the player; the game also sends the new position to the client.
        field_147369_b.func_70012_b(x, y, z, yaw, pitch);
    }
}
