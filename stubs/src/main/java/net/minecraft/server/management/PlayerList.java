// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Teleporter;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<EntityPlayerMP> players = new ArrayList<>();
    private int logins;

    public PlayerList(MinecraftServer server) { this.server = server; }

    public EntityPlayerMP func_177451_a(UUID id) {
        for (EntityPlayerMP p : players) if (p.func_110124_au().equals(id)) return p;
        return null;
    }

    public EntityPlayerMP getPlayerByUsername(String name) {
        for (EntityPlayerMP p : players) if (p.func_70005_c_().equalsIgnoreCase(name)) return p;
        return null;
    }

    public List<EntityPlayerMP> func_181057_v() { return players; }

    /** Offline-mode login at the overworld spawn; the first player to log in is an operator. */
    public EntityPlayerMP login(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        WorldServer world = server.func_71218_a(0);
        EntityPlayerMP player = new EntityPlayerMP(world, new GameProfile(id, name));
        player.func_70012_b(0.5, 64, 0.5, 0, 0);
        player.field_71135_a = new NetHandlerPlayServer(player);
        player.permissionLevel = logins++ == 0 ? 4 : 0;
        players.add(player);
        world.playerEntities.add(player);
        if (Minecraft.func_71410_x() != null) Minecraft.func_71410_x().join(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(EntityPlayerMP player) {
        players.remove(player);
        player.field_70170_p.playerEntities.remove(player);
        if (Minecraft.func_71410_x() != null) Minecraft.func_71410_x().part(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    /** Full health, back at the overworld spawn. */
    public void respawn(EntityPlayerMP player) {
        // The game builds a new player entity on respawn; this stub keeps the same object, so its
        // fields and references carry over.
        player.health = 20.0F;
        move(player, 0);
        player.func_70012_b(0.5, 64, 0.5, 0, 0);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }

    public void transferPlayerToDimension(EntityPlayerMP player, int dimension, Teleporter teleporter) {
        int from = player.field_71093_bK;
        // Unlike the game, coordinates are not scaled by eight when entering or leaving the
        // nether; only the teleporter places the player.
        move(player, dimension);
        teleporter.func_180266_a(player, player.field_70177_z);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from, dimension));
    }

    private void move(EntityPlayerMP player, int dimension) {
        player.field_70170_p.playerEntities.remove(player);
        WorldServer to = server.func_71218_a(dimension);
        to.playerEntities.add(player);
        player.field_70170_p = to;
        player.field_71093_bK = dimension;
    }
}
