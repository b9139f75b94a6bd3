package drameno;

import drameno.network.MessageChainSync;
import drameno.network.PacketHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.WorldServer;

/**
 * Static helpers that create or break chains between players and keep every client in sync after
 * each batch of changes.
 */
public class ChainLinkHelper
{
    /**
     * Vincula entre sí a una lista de jugadores.
     * Si el orden es [A, B, C], crea una cadena por cada par: A-B, A-C, B-C.
     * Sin duplicados si ya están unidos.
     */
    public static void linkPlayersSequentially(List<EntityPlayerMP> targets)
    {
        // Filtrar duplicados preservando orden
        List<EntityPlayerMP> unique = new ArrayList<>();
        // List.contains uses equals, so a player named twice counts once. First-appearance order
        // is kept, and it decides who gets the messages and where the sound plays.
        for (EntityPlayerMP p : targets)
        {
            if (!unique.contains(p)) unique.add(p);
        }

        // With zero distinct players nothing is sent. With one, only that player is told why
        // nothing happened.
        if (unique.size() < 2)
        {
            if (!unique.isEmpty())
                unique.get(0).func_145747_a(Msg.t(TextFormatting.RED, "need_two"));
            return;
        }

        int created = 0;

        // Crear todas las conexiones posibles entre cada par (incluyendo no adyacentes)
        // en el orden en que se pasaron los nombres
        for (int i = 0; i < unique.size(); i++)
        {
            // Starting j at i+1 visits each unordered pair exactly once: three players give 3
            // pairs, four give 6.
            for (int j = i + 1; j < unique.size(); j++)
            {
                EntityPlayerMP p1 = unique.get(i);
                EntityPlayerMP p2 = unique.get(j);

                // Skip si ya están conectados
                if (ChainManager.findChain(p1.func_110124_au(), p2.func_110124_au()) != null) continue;

                // Crear cadena
                WorldServer level = (WorldServer) p1.field_70170_p;
                // The chain is created in the first player's world; the second player's world is
                // not consulted.
                PlayerChain chain = new PlayerChain(p1.func_110124_au(), p2.func_110124_au());
                // addChain rebuilds the groups and saves on every call, so the groups are current
                // before the sync below reads them.
                ChainManager.addChain(level, chain);
                created++;
            }
        }

        // Sync cliente para todas las cadenas del grupo completo (después de crear todas)
        Set<UUID> wholeGroup = new HashSet<>();
        // Groups are gathered only after all links exist, so a chain that merged two older groups
        // syncs both sides.
        for (EntityPlayerMP p : unique)
            wholeGroup.addAll(ChainManager.findGroup(p.func_110124_au()));

        for (PlayerChain c : ChainManager.activeChains)
        {
            // A chain is sent if either of its ends is in the group. sendToAll reaches every
            // client, not only the group.
            if (!wholeGroup.contains(c.player1) && !wholeGroup.contains(c.player2)) continue;
            PacketHandler.INSTANCE.sendToAll(
                new MessageChainSync(c.player1, c.player2, c.length));
        }

        // Sonido único para todo el grupo
        if (created > 0)
        {
            // One sound per command, played at the first player, instead of one per new chain.
            ModEventsServer.playLinkSound(
                (WorldServer) unique.get(0).field_70170_p, unique.get(0));
        }

        // Notificaciones
        if (created == 0)
        {
            // Only reached when every pair was already chained. Only the first player is told.
            unique.get(0).func_145747_a(Msg.t(
                TextFormatting.YELLOW, "all_linked"));
            return;
        }

        // Mensaje con TODOS los nombres del grupo (los unidos por este comando)
        StringBuilder namesStr = new StringBuilder();
        for (EntityPlayerMP p : unique)
        {
            if (namesStr.length() > 0) namesStr.append(", ");
            // Names follow the deduplicated order, for example "A, B, C".
            namesStr.append(p.func_70005_c_());
        }
        for (EntityPlayerMP p : unique)
        {
            p.func_145747_a(Msg.t(TextFormatting.YELLOW, "linked_group", namesStr.toString()));
        }

        // Aviso de "lejanos" si alguno está en otra dimensión o a más de 32 bloques del primero
        EntityPlayerMP anchor = unique.get(0);
        boolean anyoneFar = false;
        for (int i = 1; i < unique.size(); i++)
        {
            EntityPlayerMP p = unique.get(i);
            // A different dimension counts as infinitely far. Otherwise this is the straight-line
            // distance from the first player, so 32.0 is in blocks, not squared.
            double dist = p.field_71093_bK == anchor.field_71093_bK
                    ? Math.sqrt(anchor.func_70068_e(p))
                    : Double.MAX_VALUE;
            if (p.field_71093_bK != anchor.field_71093_bK || dist > 32.0)
                anyoneFar = true;
        }
        // Only the first player sees this warning.
        if (anyoneFar)
        {
            anchor.func_145747_a(Msg.t(
                TextFormatting.GRAY, "far"));
        }
    }

    /**
     * Desconexión global: rompe TODAS las cadenas donde participa cada jugador
     * (no solo la cadena directa entre dos específicos).
     */
    public static void unlinkPlayers(List<EntityPlayerMP> targets)
    {
        // A copy of activeChains is walked because breakChain changes the live list. A chain
        // broken for an earlier target is gone from the next copy, so each chain breaks once.
        for (EntityPlayerMP target : targets)
        {
            // Buscar TODAS las cadenas donde participa este jugador y romperlas
            for (PlayerChain chain : new ArrayList<>(ChainManager.activeChains))
            {
                if (chain.involves(target.func_110124_au()))
                {
                    ModEventsServer.breakChain((WorldServer) target.field_70170_p, chain, target);
                }
            }
        }
    }
}
