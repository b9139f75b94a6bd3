package drameno;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.world.GameRules;
import net.minecraft.world.WorldServer;

/**
 * Vitalidad compartida entre jugadores encadenados.
 *
 * Implementacion: efecto de Respiracion para grupos >= 2 si UN miembro
 * del grupo esta bajo el agua y con aire < 15s.
 */
public class SharedStatsManager {

    public static void tick(WorldServer level) {
        GameRules rules = level.func_82736_K();
        boolean enabled = rules.func_82766_b(ModGameRules.SHARE_VITALITY);
        if (!enabled) return;

        // Groups of one are skipped: sharing needs at least two members. A failure in one group is
        // caught so the other groups still run this tick.
        for (Set<UUID> group : ChainManager.connectedGroups) {
            if (group.size() < 2) continue;
            try {
                processGroup(level, group);
            } catch (Throwable t) {
                // No matar el handler del server por una excepcion en un grupo.
                System.out.println("drameno: error no fatal en SharedStatsManager.tick, se ignora este tick: " + t);
            }
        }
    }

    private static void processGroup(WorldServer level, Set<UUID> group) {
        // Resuelve los UUIDs a players vivos. Si alguno esta desconectado lo
        // saltamos en vez de crashear el tick entero.
        List<EntityPlayerMP> players = new ArrayList<>();
        for (UUID uuid : group) {
            // Players who are offline or dead are dropped, so a group may resolve to fewer than
            // two players or to none.
            EntityPlayerMP p = level.func_73046_m().func_184103_al().func_177451_a(uuid);
            if (p != null && p.func_70089_S()) players.add(p);
        }
        if (players.isEmpty()) return;

        // Vitalidad: si alguien del grupo esta bajo el agua y casi sin aire,
        // todos reciben Respiracion.
        boolean anyoneNeedsAir = false;
        for (EntityPlayerMP p : players) {
            // Air is counted in ticks, so 300 is 15 seconds at 20 ticks per second. One member
            // matching this triggers the effect for every resolved member.
            if (p.func_70090_H() && p.func_70086_ai() < 300) {
                anyoneNeedsAir = true;
            }
        }
        for (EntityPlayerMP p : players) {
            // The effect is only added when absent, so an existing Respiration is never shortened
            // or replaced. 13 * 20 = 260 ticks is 13 seconds, level I, ambient, with no particles.
            if (anyoneNeedsAir && p.func_70660_b(MobEffects.field_76427_o) == null) {
                p.func_70690_d(new PotionEffect(MobEffects.field_76427_o, 13 * 20, 0, true, false));
            }
        }
    }
}
