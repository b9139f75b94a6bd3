/*
 * Server-side event handlers that spread effects across the group ChainManager.findGroup returns
 * for a player: shared damage, shared death, dragging partners across dimensions, partners
 * following ender teleports, reunion on login and teleport on respawn. The damage and death
 * handlers mark every group member in a UUID set before acting on partners and clear it in a
 * finally block, so the events their own actions fire return early. The respawn handler marks only
 * the respawned player. Dimension moves started by DimensionTeleportHelper are skipped through its
 * MOD_CONTROLLED set, and a per-player timestamp map debounces repeated dimension events. Chain
 * state reaches clients through PacketHandler sync, break and reset messages.
 */
package drameno;

import drameno.network.MessageChainBreak;
import drameno.network.MessageChainReset;
import drameno.network.MessageChainSync;
import drameno.network.PacketHandler;

import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.living.EnderTeleportEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

/**
 * Lado servidor: cadenas, teletransporte, daño y muerte compartidos, respawn conjunto.
 */
public class ModEventsServer {

    /**
     * Distance in blocks beyond which a logging-in player is pulled to a partner in the same
     * dimension; in another dimension the distance counts as Double.MAX_VALUE, so the pull always
     * happens.
     */
    private static final double REUNITE_DISTANCE = 32.0D;

    /** Envía una cadena a todos los clientes. */
    public static void syncChainToAll(PlayerChain chain) {
        // Broadcasts both UUIDs and the length; it is used after a chain is created, for every
        // chain on each login, and for every chain after a respawn.
        PacketHandler.INSTANCE.sendToAll(new MessageChainSync(chain.player1, chain.player2, chain.length));
    }

    /** Evita re-entrada cuando matamos por destino compartido. */
    private static final Set<UUID> processingSharedDeath =
            java.util.Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<UUID, Boolean>());

    /** Evita procesar múltiples veces el respawn del mismo jugador. */
    private static final Set<UUID> processingRespawn =
            java.util.Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<UUID, Boolean>());

    /** Evita re-entrada cuando propagamos daño al compañero. */
    private static final Set<UUID> processingSharedDamage =
            java.util.Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<UUID, Boolean>());

    /** Reparte la vitalidad: cualquier daño que sufra un miembro del grupo lo sufre también su compañero. */
    @SubscribeEvent
    public void onPlayerDamaged(LivingDamageEvent event) {
        if (!(event.getEntityLiving() instanceof EntityPlayerMP)) return;

        EntityPlayerMP hurt = (EntityPlayerMP) event.getEntityLiving();

        if (hurt.field_70170_p.field_72995_K) return;
        // Returns when this damage was applied by the loop below to a partner; without this, each
        // partner's hit would be spread again and bounce around the group without end.
        if (processingSharedDamage.contains(hurt.func_110124_au())) return;
        // The blow that kills a partner in a shared death is not spread either, or it would kill
        // the other partners before they are told.
        if (processingSharedDeath.contains(hurt.func_110124_au())) return;

        WorldServer level = (WorldServer) hurt.field_70170_p;
        // The rule is read from this world's game rules; ModGameRules adds it as true on world
        // load if it is absent.
        if (!level.func_82736_K().func_82766_b(ModGameRules.SHARE_VITALITY)) return;

        float amount = event.getAmount();
        if (amount <= 0) return;

        Set<UUID> group = ChainManager.findGroup(hurt.func_110124_au());
        // A group of fewer than two members has no partner to share with.
        if (group.size() < 2) return;

        // The whole group is marked before anyone else is hurt. Example: A takes 4 in group
        // {A,B,C}; B and C each take 4, and the events their hits fire return at the check above.
        for (UUID uuid : group) {
            processingSharedDamage.add(uuid);
        }
        try {
            MinecraftServer server = level.func_73046_m();
            for (UUID uuid : group) {
                if (uuid.equals(hurt.func_110124_au())) continue;
                EntityPlayerMP partner = server.func_184103_al().func_177451_a(uuid);
                // Offline partners and partners failing func_70089_S are skipped; the rest get the
                // same amount the hurt player received.
                if (partner == null || !partner.func_70089_S()) continue;

                partner.func_70097_a(DamageSource.field_76377_j, amount);
            }
        } finally {
            // Clearing in finally means an exception while hurting a partner never leaves the
            // group marked and unable to share damage afterwards.
            for (UUID uuid : group) {
                processingSharedDamage.remove(uuid);
            }
        }
    }

    /**
     * Clic con una correa sobre otro jugador: crea la cadena entre ambos
     * o avisa si ya estaban vinculados.
     */
    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getWorld().field_72995_K) return;
        if (!(event.getTarget() instanceof EntityPlayerMP)) return;
        // The interaction event can fire once per hand; only the main-hand one is handled, so a
        // single click cannot create two chains.
        if (event.getHand() != EnumHand.MAIN_HAND) return;

        EntityPlayerMP source = (EntityPlayerMP) event.getEntityPlayer();
        EntityPlayerMP target = (EntityPlayerMP) event.getTarget();
        if (source == target) return;

        ItemStack held = source.func_184614_ca();
        WorldServer level = (WorldServer) event.getWorld();

        // Looked up before the item check but only used when the player holds
        // Items.field_151058_ca.
        PlayerChain existing = ChainManager.findChain(source.func_110124_au(), target.func_110124_au());

        if (!held.func_190926_b() && held.func_77973_b() == Items.field_151058_ca) {
            // Cancelling with SUCCESS stops the normal interaction for this click, whether a new
            // chain is made or the pair was already linked.
            event.setCanceled(true);
            event.setCancellationResult(EnumActionResult.SUCCESS);

            if (existing == null) {
                PlayerChain chain = new PlayerChain(source.func_110124_au(), target.func_110124_au());
                ChainManager.addChain(level, chain);
                syncChainToAll(chain);

                // One item is consumed unless source.field_71075_bZ.field_75098_d is set.
                if (!source.field_71075_bZ.field_75098_d) {
                    held.func_190918_g(1);
                }

                playLinkSound(level, source);

                // Each side gets its own message key with the other player's name filled in.
                source.func_145747_a(Msg.t(TextFormatting.YELLOW,
                    "link_source", target.func_70005_c_()));
                target.func_145747_a(Msg.t(TextFormatting.YELLOW,
                    "link_target", source.func_70005_c_()));
            } else {
                source.func_145747_a(Msg.t(TextFormatting.GRAY,
                    "already_linked"));
            }
        }
    }

    /** Sonido corto de cadena al vincular. */
    public static void playLinkSound(WorldServer level, EntityPlayerMP at) {
        // Two sounds at the player's position, the second from ModSounds at volume 0.6 and pitch
        // 0.9; the null first argument names no player.
        level.func_184148_a(null, at.field_70165_t, at.field_70163_u, at.field_70161_v,
            SoundEvents.field_187748_db, SoundCategory.PLAYERS, 1.0f, 1.0f);
        level.func_184148_a(null, at.field_70165_t, at.field_70163_u, at.field_70161_v,
            ModSounds.CHAIN_MOVE_SHORT, SoundCategory.PLAYERS, 0.6f, 0.9f);
    }

    /** Rompe la cadena y notifica al cliente + mensaje. */
    public static void breakChain(WorldServer level, PlayerChain chain, EntityPlayerMP breaker) {
        // The chain is removed from ChainManager first, then the same two UUIDs are broadcast so
        // every client drops it too.
        ChainManager.removeChain(level, chain, breaker);
        PacketHandler.INSTANCE.sendToAll(new MessageChainBreak(chain.player1, chain.player2));

        level.func_184148_a(null, breaker.field_70165_t, breaker.field_70163_u, breaker.field_70161_v,
            SoundEvents.field_187746_da, SoundCategory.PLAYERS, 1.0f, 1.0f);

        MinecraftServer server = level.func_73046_m();
        // Either player may be offline; only the ones found online get the message.
        EntityPlayerMP p1 = server.func_184103_al().func_177451_a(chain.player1);
        EntityPlayerMP p2 = server.func_184103_al().func_177451_a(chain.player2);
        if (p1 != null) p1.func_145747_a(Msg.t(TextFormatting.YELLOW, "chain_broken"));
        if (p2 != null) p2.func_145747_a(Msg.t(TextFormatting.YELLOW, "chain_broken"));
    }

    /** Al loguear, reúne al jugador con su compañero si este ya está conectado y lejos. */
    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        EntityPlayerMP joining = (EntityPlayerMP) event.player;
        final MinecraftServer server = joining.func_184102_h();
        if (server == null) return;

        // The work is queued through server.func_152344_a, so it runs later and not inside the
        // login event itself.
        server.func_152344_a(() -> {
            // Sincronizar las cadenas existentes con todos los clientes
            if (!ChainManager.activeChains.isEmpty()) {
                for (PlayerChain chain : ChainManager.activeChains) {
                    syncChainToAll(chain);
                }
            }

            Set<UUID> group = ChainManager.findGroup(joining.func_110124_au());
            if (group.size() < 2) return;

            for (UUID uuid : group) {
                if (uuid.equals(joining.func_110124_au())) continue;
                EntityPlayerMP other = server.func_184103_al().func_177451_a(uuid);
                if (other == null) continue;

                boolean samedim = other.field_71093_bK == joining.field_71093_bK;
                // The value is square-rooted before comparison. Example: 1600 becomes 40, which
                // exceeds 32, so the joiner is pulled; 900 becomes 30 and nothing happens.
                double dist = samedim ? Math.sqrt(joining.func_70068_e(other)) : Double.MAX_VALUE;
                if (!samedim || dist > REUNITE_DISTANCE) {
                    // Only the first partner found far away or in another dimension is used, and
                    // break stops after one teleport; which partner comes first follows the set's
                    // iteration order.
                    DimensionTeleportHelper.teleportTo(joining,
                        other.field_71093_bK, other.field_70165_t, other.field_70163_u, other.field_70161_v);
                    joining.func_145747_a(Msg.t(TextFormatting.YELLOW,
                        "pulled_to_partner"));
                    other.func_145747_a(Msg.t(TextFormatting.YELLOW,
                        "partner_returned"));
                    break;
                }
            }
        });
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
    }


    /**
     * Time of the last accepted dimension change per player in wall-clock milliseconds; written
     * only when an event passes the debounce, and read both to debounce the mover and to skip
     * partners who crossed on their own.
     */
    private static final java.util.Map<UUID, Long> lastDimensionEventMillis =
            new java.util.concurrent.ConcurrentHashMap<UUID, Long>();

    /** Ventana en ms dentro de la cual un segundo cambio de dimensión del mismo jugador
     * se ignora. */
    private static final long DIMENSION_DEBOUNCE_MILLIS = 1500L;

    @SubscribeEvent
    public void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        EntityPlayerMP mover = (EntityPlayerMP) event.player;

        // Cambio hecho por el propio mod (propagación): no volver a propagar, o se entra en
        // bucle infinito player1 -> player2 -> player1 ...
        if (DimensionTeleportHelper.MOD_CONTROLLED.contains(mover.func_110124_au())) return;

        // Ignorar eventos repetidos del mismo jugador en poco tiempo.
        long now = System.currentTimeMillis();
        Long last = lastDimensionEventMillis.get(mover.func_110124_au());
        // Example: accepted events at 0 ms and 1200 ms; 1200 is under 1500, so the second is
        // dropped and the stored time stays 0; an event at 1600 ms is accepted and stored.
        if (last != null && (now - last) < DIMENSION_DEBOUNCE_MILLIS) {
            System.out.println("drameno: [DEBUG] onChangedDimension: evento repetido para "
                    + mover.func_70005_c_() + " en menos de " + DIMENSION_DEBOUNCE_MILLIS
                    + "ms, ignorado.");
            return;
        }
        lastDimensionEventMillis.put(mover.func_110124_au(), now);

        MinecraftServer server = mover.func_184102_h();
        if (server == null) return;

        Set<UUID> group = ChainManager.findGroup(mover.func_110124_au());
        if (group.size() < 2) return;

        // The mover's dimension and position after arrival are copied into finals so the queued
        // task uses them even if the mover walks away before it runs.
        final int targetDim = mover.field_71093_bK;
        final double tx = mover.field_70165_t;
        final double ty = mover.field_70163_u;
        final double tz = mover.field_70161_v;

        System.out.println("drameno: [DEBUG] onChangedDimension: " + mover.func_70005_c_()
                + " -> dim " + targetDim + ", arrastrando a " + (group.size()-1) + " compañero(s).");

        // Partners are moved in a queued task. Each teleportTo call puts the partner in
        // MOD_CONTROLLED, so the dimension event it fires returns early instead of dragging the
        // mover back.
        server.func_152344_a(() -> {
            for (UUID uuid : group) {
                if (uuid.equals(mover.func_110124_au())) continue;
                EntityPlayerMP partner = server.func_184103_al().func_177451_a(uuid);
                if (partner == null) continue;

                // Si el compañero acaba de cruzar por su cuenta, no arrastrarlo otra vez.
                Long partnerLast = lastDimensionEventMillis.get(uuid);
                // A partner whose own accepted crossing is under 1500 ms old when the task runs is
                // left where they are.
                if (partnerLast != null && (System.currentTimeMillis() - partnerLast) < DIMENSION_DEBOUNCE_MILLIS) {
                    System.out.println("drameno: [DEBUG] onChangedDimension: " + partner.func_70005_c_()
                            + " ya cruzó por su cuenta hace un instante, no se le arrastra también.");
                    continue;
                }

                System.out.println("drameno: [DEBUG] onChangedDimension: teletransportando a "
                        + partner.func_70005_c_() + "...");
                // teleportTo looks for a free spot two to four blocks around the target with no
                // portal block adjacent and falls back to the exact position, so the partner
                // usually lands beside the mover rather than on them.
                DimensionTeleportHelper.teleportTo(partner, targetDim, tx, ty, tz);
                System.out.println("drameno: [DEBUG] onChangedDimension: " + partner.func_70005_c_() + " listo.");

                partner.func_145747_a(Msg.t(TextFormatting.YELLOW,
                    "dragged_dimension"));
            }
        });
    }

    /** Teletransporte intra-dimensión vía ender pearl u otros. */
    @SubscribeEvent
    public void onEnderTeleport(EnderTeleportEvent event) {
        if (!(event.getEntityLiving() instanceof EntityPlayerMP)) return;
        if (event.getEntityLiving().field_70170_p.field_72995_K) return;

        EntityPlayerMP mover = (EntityPlayerMP) event.getEntityLiving();
        MinecraftServer server = mover.func_184102_h();
        if (server == null) return;

        Set<UUID> group = ChainManager.findGroup(mover.func_110124_au());
        if (group.size() < 2) return;

        // The target is taken from the event, so partners are sent to where the mover is going,
        // not where they stand now.
        double tx = event.getTargetX();
        double ty = event.getTargetY();
        double tz = event.getTargetZ();

        for (UUID uuid : group) {
            if (uuid.equals(mover.func_110124_au())) continue;
            EntityPlayerMP partner = server.func_184103_al().func_177451_a(uuid);
            if (partner == null) continue;
            // Only partners in the mover's dimension follow; the rest stay put.
            if (partner.field_71093_bK != mover.field_71093_bK) continue;

            // Partners keep their own facing and move to exactly the same point as the mover.
            partner.field_71135_a.func_147364_a(tx, ty, tz, partner.field_70177_z, partner.field_70125_A);
        }
    }

    /** Muerte compartida: si muere un miembro del grupo, mueren los demás. */
    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntityLiving() instanceof EntityPlayerMP)) return;

        EntityPlayerMP dead = (EntityPlayerMP) event.getEntityLiving();

        if (dead.field_70170_p.field_72995_K) return;

        // Si ya estamos procesando la muerte compartida, ignorar re-entrada
        if (processingSharedDeath.contains(dead.func_110124_au())) {
            // Partners killed below fire this event again with their UUID already marked, so they
            // end here instead of starting another round of killing.
            System.out.println("drameno: [DEBUG] onPlayerDeath reentrante bloqueado para "
                    + dead.func_70005_c_() + " (cascada evitada).");
            return;
        }

        WorldServer level = (WorldServer) dead.field_70170_p;
        // Shared death is controlled by the same SHARE_VITALITY rule as shared damage.
        if (!level.func_82736_K().func_82766_b(ModGameRules.SHARE_VITALITY)) return;

        Set<UUID> group = ChainManager.findGroup(dead.func_110124_au());

        if (group.size() < 2) return;

        System.out.println("drameno: [DEBUG] onPlayerDeath: " + dead.func_70005_c_()
                + " muere, grupo de " + group.size() + " -- iniciando muerte compartida.");

        // Marking happens before anyone is killed; onPlayerDamaged also checks this set, so the
        // killing blow is not spread through shared damage as well.
        for (UUID uuid : group) {
            processingSharedDeath.add(uuid);
        }
        try {
            MinecraftServer server = level.func_73046_m();

            for (UUID uuid : group) {
                if (uuid.equals(dead.func_110124_au())) continue;
                EntityPlayerMP partner = server.func_184103_al().func_177451_a(uuid);

                // Si ya está muerto, saltar
                if (partner == null || !partner.func_70089_S()) continue;

                partner.func_145747_a(Msg.t(TextFormatting.RED,
                    "shared_death"));
                System.out.println("drameno: [DEBUG] onPlayerDeath: matando por destino compartido a "
                        + partner.func_70005_c_() + "...");
                // Un fallo al matar a un compañero no interrumpe al resto
                try {
                    // Float.MAX_VALUE is used as the amount so the hit exceeds any health the
                    // partner can have.
                    partner.func_70097_a(DamageSource.field_76380_i, Float.MAX_VALUE);
                } catch (Throwable t) {
                    System.out.println("drameno: [DEBUG] onPlayerDeath: fallo al matar a "
                            + partner.func_70005_c_() + ", se ignora: " + t);
                }
                System.out.println("drameno: [DEBUG] onPlayerDeath: " + partner.func_70005_c_() + " procesado.");
            }
        } finally {
            // Cleared in finally so later deaths in this group are shared again even if something
            // above threw.
            for (UUID uuid : group) {
                processingSharedDeath.remove(uuid);
            }
        }
        System.out.println("drameno: [DEBUG] onPlayerDeath: muerte compartida de "
                + dead.func_70005_c_() + " terminada.");
    }

    /** Tras revivir, reunir + re-sincronizar. */
    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        EntityPlayerMP respawned = (EntityPlayerMP) event.player;

        // Evitar procesar el mismo respawn múltiples veces
        if (processingRespawn.contains(respawned.func_110124_au())) {
            return;
        }

        WorldServer level = (WorldServer) respawned.field_70170_p;
        // There is no group-size check here: when the group has no partner the loop does nothing
        // and only the resync below runs.
        if (!level.func_82736_K().func_82766_b(ModGameRules.RESPAWN_TOGETHER)) return;

        Set<UUID> group = ChainManager.findGroup(respawned.func_110124_au());
        MinecraftServer server = level.func_73046_m();

        // Only the respawned player is marked, so any respawn event for this player that fires
        // while this block runs returns at the check above.
        processingRespawn.add(respawned.func_110124_au());
        try {
            for (UUID uuid : group) {
                if (uuid.equals(respawned.func_110124_au())) continue;
                EntityPlayerMP partner = server.func_184103_al().func_177451_a(uuid);
                // The first online, living partner is the target; break ends the loop after one
                // teleport.
                if (partner == null || !partner.func_70089_S()) continue;

                DimensionTeleportHelper.teleportTo(respawned,
                    partner.field_71093_bK, partner.field_70165_t, partner.field_70163_u, partner.field_70161_v);
                respawned.func_145747_a(Msg.t(TextFormatting.YELLOW,
                    "respawn_together"));
                break;
            }

            // Reset + re-sync enviados al CLIENTE del respawned.
            PacketHandler.INSTANCE.sendTo(new MessageChainReset(), respawned);
            for (PlayerChain chain : ChainManager.activeChains) {
                if (chain.involves(respawned.func_110124_au())) {
                    PacketHandler.INSTANCE.sendTo(
                        new MessageChainSync(chain.player1, chain.player2, chain.length),
                        respawned);
                }
            }

            // Además re-sincronizar todas las cadenas con TODOS los clientes.
            for (PlayerChain chain : ChainManager.activeChains) {
                // Every chain is then broadcast to all clients, which sends this player's chains
                // to their own client a second time.
                syncChainToAll(chain);
            }
        } finally {
            // Removed in finally so a failed teleport or send does not block this player's later
            // respawns.
            processingRespawn.remove(respawned.func_110124_au());
        }
    }
}
