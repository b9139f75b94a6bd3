package drameno;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.BlockCrops;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.event.FMLServerStartedEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Holds the server-side chain list and the groups derived from it, and runs the per-tick effects.
 * One instance goes on the event bus, but all state is static.
 */
public class ChainManager {

    /**
     * In-memory source of truth. connectedGroups is always rebuilt from this list by updateGroups.
     */
    public static final List<PlayerChain> activeChains = new ArrayList<>();
    public static final List<Set<UUID>> connectedGroups = new ArrayList<>();

    public static void register() {
        MinecraftForge.EVENT_BUS.register(new ChainManager());
    }

    /**
     * Sampled only every SOUND_CHECK_INTERVAL ticks, so movement is measured across 10 ticks, not
     * one.
     */
    private static final Map<UUID, Vec3d> lastKnownPos = new HashMap<>();
    /** Último tick (edad del jugador) en el que cada jugador disparó el sonido short.
     *  Evita que se reproduzca el sonido en cada chequeo mientras camina.
     *  Gate de 20 ticks (1.0s) → como máximo 1 pulso por segundo. */
    private static final Map<UUID, Integer> lastSoundBroadcastTick = new HashMap<>();
    /**
     * Counts only overworld START ticks, so the checks run every 10 of those ticks, which is 0.5s
     * at 20 TPS.
     */
    private static int tickCounter = 0;
    private static final int SOUND_CHECK_INTERVAL = 10;
    /** Umbral al cuadrado del desplazamiento horizontal (0.3 bloques) entre
     *  dos chequeos de sonido consecutivos. */
    private static final double MOVE_THRESHOLD_SQ = 0.09;

    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        // Handling a single phase makes each task run once per world tick.
        if (event.phase != TickEvent.Phase.START) return;
        // Client worlds are skipped. Everything here is server state.
        if (event.world.field_72995_K) return;
        // Procesar solo en la Overworld
        if (event.world.field_73011_w.getDimension() != 0) return;

        // Every effect below, including those on players in other dimensions, is driven by this
        // overworld tick.
        WorldServer level = (WorldServer) event.world;

        // Envolver cada tarea en su propio try-catch para que un fallo en una
        // NO anule el resto. Si SharedStatsManager explota, igual se ejecutan
        // la cosecha y el sonido.
        try {
            SharedStatsManager.tick(level);
        } catch (Throwable t) {
            // No se relanza desde el handler de WorldTickEvent: se registra y
            // se sigue con el resto del juego.
            System.out.println("drameno: error no fatal en SharedStatsManager, se ignora este tick: " + t);
        }

        try {
            // The try wraps the whole loop, so one failing group also skips harvesting for the
            // groups after it this tick.
            for (Set<UUID> group : connectedGroups) {
                tickCropHarvesting(level, group);
            }
        } catch (Throwable t) {
            System.out.println("drameno: error no fatal en la cosecha automática, se ignora este tick: " + t);
        }

        tickCounter++;
        // Because the counter resets, the sound and slowness checks share the same cadence.
        if (tickCounter >= SOUND_CHECK_INTERVAL) {
            tickCounter = 0;
            try {
                broadcastMovementSoundToNearby(level);
            } catch (Throwable t) {
                System.out.println("drameno: error no fatal en el sonido de movimiento, se ignora este chequeo: " + t);
            }
            try {
                applyAloneSlowness(level);
            } catch (Throwable t) {
                System.out.println("drameno: error no fatal en la lentitud de 'sin compañeros', se ignora este chequeo: " + t);
            }
        }
    }

    /**
     * Aplica (o quita) una lentitud permanente al jugador cuando no tiene NINGÚN
     * compañero disponible / vivo en su grupo. Al tener a alguien vivo en el
     * grupo, la lentitud se quita. Usa un modificador del atributo de velocidad
     * de movimiento con id fijo para poder retirarlo limpiamente.
     */
    private static final UUID ALONE_SLOW_ID = UUID.fromString("5f0c3a52-7b1e-4c3e-9d0a-0a1b2c3d4e5f");
    /**
     * Operation 2 multiplies the final speed by (1 + amount). For example, 0.1 becomes 0.0625,
     * which is 62.5%.
     */
    private static final double ALONE_SLOW_AMOUNT = -0.375; // -37.5% velocidad

    /**
     * Walks every online player, so the modifier is also removed from anyone who has left a group.
     */
    private void applyAloneSlowness(WorldServer level) {
        MinecraftServer server = level.func_73046_m();
        Set<UUID> alone = new HashSet<>();

        // Solo aplica a grupos REALES (>= 2 miembros). Un jugador sin cadena =
        // grupo de 1, va a velocidad NORMAL (sin lentitud).
        for (Set<UUID> group : connectedGroups) {
            // Groups built from chains always have at least 2 members. This check keeps
            // single-member sets out.
            if (group.size() < 2) continue;
            for (UUID uuid : group) {
                EntityPlayerMP p = server.func_184103_al().func_177451_a(uuid);
                // Offline or dead members are never marked alone themselves.
                if (p == null || !p.func_70089_S()) continue;
                boolean anyPartnerAvailable = false;
                for (UUID other : group) {
                    if (other.equals(uuid)) continue;
                    EntityPlayerMP partner = server.func_184103_al().func_177451_a(other);
                    if (partner != null && partner.func_70089_S()) {
                        anyPartnerAvailable = true;
                        break;
                    }
                }
                if (!anyPartnerAvailable) alone.add(uuid);
            }
        }

        // Aplicar/quitar lentitud a TODOS los jugadores online
        for (EntityPlayerMP p : server.func_184103_al().func_181057_v()) {
            IAttributeInstance speed =
                p.func_110148_a(SharedMonsterAttributes.field_111263_d);
            if (speed == null) continue;
            // Looking the modifier up by its fixed id avoids stacking it. The message is sent only
            // when the modifier goes on, not on every check.
            boolean has = speed.func_111127_a(ALONE_SLOW_ID) != null;
            if (alone.contains(p.func_110124_au())) {
                if (!has) {
                    p.func_145747_a(Msg.t(TextFormatting.RED, "alone"));
                    // func_111168_a(false) keeps the modifier out of the player's saved data, so
                    // it is applied again by a later check after login.
                    speed.func_111121_a(new AttributeModifier(
                        ALONE_SLOW_ID, "drameno_alone", ALONE_SLOW_AMOUNT, 2).func_111168_a(false));
                }
            } else if (has) {
                speed.func_188479_b(ALONE_SLOW_ID);
            }
        }
    }

    private void broadcastMovementSoundToNearby(WorldServer level) {
        final int soundCooldownTicks = 20; // 1.0s entre pulsos por jugador

        for (Set<UUID> group : connectedGroups)
        {
            // Players with no partners make no sound.
            if (group.size() < 2) continue;

            for (UUID uuid : group)
            {
                EntityPlayerMP p = level.func_73046_m().func_184103_al().func_177451_a(uuid);
                if (p == null || !p.func_70089_S()) continue;

                Vec3d current = p.func_174791_d();
                Vec3d last = lastKnownPos.get(uuid);
                // The new position is stored before the threshold test, so each comparison covers
                // only the last interval.
                lastKnownPos.put(uuid, current);

                // The first sighting only records a baseline.
                if (last == null) continue;

                // Movimiento SOLO horizontal (XZ): se ignora el desplazamiento
                // vertical del salto.
                double dxm = current.field_72450_a - last.field_72450_a;
                double dzm = current.field_72449_c - last.field_72449_c;
                // 0.3 blocks over 10 ticks. For example, dx 0.2 and dz 0.25 give 0.1025, which
                // passes 0.09.
                double distSq = dxm * dxm + dzm * dzm;

                // Solo dispara si el desplazamiento horizontal desde el último
                // chequeo supera el umbral
                if (distSq < MOVE_THRESHOLD_SQ) continue;

                // Cooldown: no spamear si el jugador sigue moviéndose
                Integer lastBroadcast = lastSoundBroadcastTick.get(uuid);
                // The cooldown is measured in the player's own tick age, not in world time. A
                // smaller age means a new entity (respawn or relog), so the old mark no longer holds.
                int nowTick = p.field_70173_aa;
                if (lastBroadcast != null && nowTick >= lastBroadcast && (nowTick - lastBroadcast) < soundCooldownTicks) continue;

                // Marcar el tick de broadcast para este jugador
                lastSoundBroadcastTick.put(uuid, nowTick);

                // Reproducir el sonido short en las coordenadas del jugador
                // para los jugadores cercanos (excepto él mismo)
                p.field_70170_p.func_184148_a(p, p.field_70165_t, p.field_70163_u, p.field_70161_v,
                    ModSounds.CHAIN_MOVE_SHORT,
                    SoundCategory.PLAYERS, 0.25f, 1.0f);
            }
        }
    }

    /**
     * Replaces the in-memory chains with the saved ones and rebuilds the groups. Nothing loads if
     * the server or overworld is missing.
     */
    public static void onServerStarted(FMLServerStartedEvent event) {
        System.out.println("drameno: [EVENT] Server Started. Loading chains...");
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return;
        
        WorldServer overworld = server.func_71218_a(0);
        if (overworld == null) return;

        ChainWorldSavedData data = ChainWorldSavedData.get(overworld);
        activeChains.clear();
        activeChains.addAll(data.chains);
        updateGroups();
        System.out.println("drameno: [LOAD] Loaded " + activeChains.size() + " chains.");
    }

    public static void onServerStopping(FMLServerStoppingEvent event) {
        System.out.println("drameno: [EVENT] Server Stopping. Saving...");
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server != null) {
            WorldServer overworld = server.func_71218_a(0);
            if (overworld != null)
                saveState(overworld);
        }
        // The static lists would outlive the server, so they are emptied after the save.
        activeChains.clear();
        connectedGroups.clear();
        System.out.println("drameno: [CLEANUP] Static data cleared.");
    }

    /**
     * Copies the whole list and marks the data dirty. The file is written when the world saves.
     */
    public static void saveState(World world) {
        ChainWorldSavedData data = ChainWorldSavedData.get(world);
        data.chains.clear();
        data.chains.addAll(activeChains);
        data.func_76185_a();
    }

    public static void addChain(World world, PlayerChain chain) {
        activeChains.add(chain);
        joinGroups(world, chain.player1, chain.player2);
        saveState(world);
    }

    public static void removeChain(World world, PlayerChain chain, EntityPlayerMP excludePlayer, EntityPlayerMP... knownPlayers) {
        activeChains.remove(chain);
        updateGroups();
        saveState(world);
    }

    /**
     * Breadth-first search over chains treated as undirected edges. Each connected component
     * becomes one group, and players with no chain appear in no group. For example, A-B, B-C and
     * D-E give {A,B,C} and {D,E}.
     */
    public static void updateGroups() {
        connectedGroups.clear();
        Map<UUID, Set<UUID>> adjacency = new HashMap<>();
        for (PlayerChain chain : activeChains) {
            adjacency.computeIfAbsent(chain.player1, k -> new HashSet<>()).add(chain.player2);
            adjacency.computeIfAbsent(chain.player2, k -> new HashSet<>()).add(chain.player1);
        }
        Set<UUID> visited = new HashSet<>();
        for (UUID uuid : adjacency.keySet()) {
            if (visited.contains(uuid)) continue;
            Set<UUID> group = new HashSet<>();
            Queue<UUID> queue = new LinkedList<>();
            queue.add(uuid);
            visited.add(uuid);
            while (!queue.isEmpty()) {
                UUID current = queue.poll();
                group.add(current);
                for (UUID neighbor : adjacency.getOrDefault(current, Collections.emptySet())) {
                    if (!visited.contains(neighbor)) {
                        visited.add(neighbor);
                        queue.add(neighbor);
                    }
                }
            }
            connectedGroups.add(group);
        }
    }

    /**
     * Recomputes every group from activeChains instead of merging just the two given players.
     */
    public static void joinGroups(World world, UUID a, UUID b) {
        updateGroups();
    }

    /**
     * Finds the chain between two players in either order. A chain from a player to himself is
     * never returned. Returns null when there is none.
     */
    public static PlayerChain findChain(UUID playerId1, UUID playerId2) {
        for (PlayerChain chain : activeChains) {
            if (chain.involves(playerId1) && chain.involves(playerId2) && !chain.player1.equals(chain.player2)) {
                if ((chain.player1.equals(playerId1) && chain.player2.equals(playerId2)) ||
                        (chain.player1.equals(playerId2) && chain.player2.equals(playerId1)))
                    return chain;
            }
        }
        return null;
    }

    /**
     * Returns the live set held in connectedGroups when the player is found. Otherwise it returns
     * a new one-element set that nothing else stores.
     */
    public static Set<UUID> findGroup(UUID uuid) {
        for (Set<UUID> group : connectedGroups)
            if (group.contains(uuid)) return group;
        Set<UUID> single = new HashSet<>();
        single.add(uuid);
        return single;
    }

    /**
     * Cosecha automática: si dos compañeros del mismo grupo están cerca el uno
     * del otro y al menos uno se está MOVIENDO, la línea recta entre ellos
     * cosecha cualquier cultivo maduro que encuentre y lo vuelve a plantar.
     */
    private void tickCropHarvesting(WorldServer level, Set<UUID> group) {
        List<EntityPlayerMP> players = new ArrayList<>();
        for (UUID uuid : group) {
            EntityPlayerMP p = level.func_73046_m().func_184103_al().func_177451_a(uuid);
            // Dead players are left out.
            if (p != null && !p.field_70128_L) players.add(p);
        }
        for (int i = 0; i < players.size(); i++) {
            for (int j = i + 1; j < players.size(); j++) {
                EntityPlayerMP p1 = players.get(i);
                EntityPlayerMP p2 = players.get(j);
                
                // Verificar movimiento horizontal (jugador no detenido)
                boolean isMoving = (p1.field_70159_w * p1.field_70159_w + p1.field_70179_y * p1.field_70179_y) > 0.0001 ||
                                   (p2.field_70159_w * p2.field_70159_w + p2.field_70179_y * p2.field_70179_y) > 0.0001;
                // A squared horizontal speed of 0.0001 is 0.01 blocks per tick. Either player
                // moving is enough.
                if (!isMoving) continue;

                // Chequeo de distancia (distancia al cuadrado máxima 24, en 3D)
                double distSqr = p1.func_70068_e(p2);
                // A squared distance of 24 is about 4.9 blocks.
                if (distSqr > 24.0) continue;
                
                // Misma dimensión
                if (p1.field_71093_bK != p2.field_71093_bK) continue;

                // Harvests in the first player's world along the line between both positions.
                harvestCropsBetween((WorldServer) p1.field_70170_p,
                    p1.func_174791_d(), p2.func_174791_d());
            }
        }
    }

    /** Recorre el segmento entre dos posiciones en pasos de 1 bloque y
     *  cosecha y replanta todo cultivo maduro encontrado. */
    private void harvestCropsBetween(WorldServer level,
                                     Vec3d start,
                                     Vec3d end) {
        Vec3d diff = end.func_178788_d(start);
        double dist = diff.func_72433_c();
        // Under half a block there is no line to walk, and a near-zero vector is never normalized.
        if (dist < 0.5) return;

        Vec3d dir = diff.func_72432_b();
        // ceil plus the inclusive loop: a distance of 3.2 gives points at 0 to 4 blocks, the last
        // one 0.8 past the end.
        int steps = (int) Math.ceil(dist);
        for (int i = 0; i <= steps; i++) {
            Vec3d point = start.func_178787_e(dir.func_186678_a(i));
            BlockPos pos = new BlockPos(point);

            IBlockState state = level.func_180495_p(pos);
            Block block = state.func_177230_c();

            // ¿Es un cultivo (trigo, zanahorias, papas, etc.) y está maduro?
            if (block instanceof BlockCrops) {
                BlockCrops crop = (BlockCrops) block;
                // Only crops at maximum age are broken and replanted.
                if (crop.func_185525_y(state)) {
                    // Romper (suelta los ítems)
                    level.func_175655_b(pos, true);
                    // Volver a plantar la semilla (estado por defecto, age 0)
                    level.func_180501_a(pos, block.func_176223_P(), 3);
                }
            }
        }
    }
}
