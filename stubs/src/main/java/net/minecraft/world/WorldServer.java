// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.world;

import java.io.File;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.MapStorage;

public class WorldServer extends World {
    private final MinecraftServer server;

    public WorldServer(MinecraftServer server, int dimension) {
        // Each dimension gets its own storage here, unlike the game, where all dimensions share
        // the overworld's.
        super(false, dimension, server.gameRules, new MapStorage(
            new File(dimension == 0 ? server.worldDir : new File(server.worldDir, "DIM" + dimension), "data")));
        this.server = server;
    }

    @Override
    public MinecraftServer func_73046_m() { return server; }
}
