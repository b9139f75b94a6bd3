package drameno;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.WorldServer;

/**
 * Handles /drameno link and /drameno unlink, at permission level 2.
 */
public class CommandDrameNo extends CommandBase {

    @Override
    public String func_71517_b() {
        return "drameno";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/drameno link <player1> [player2] ... | /drameno unlink <player>";
    }

    @Override
    public int func_82362_a() {
        return 2; // OP required
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        // Both subcommands need at least one name after the subcommand.
        if (args.length < 2) {
            sender.func_145747_a(new TextComponentString(TextFormatting.RED + func_71518_a(sender)));
            return;
        }

        // The subcommand is matched case-insensitively. Names are passed as typed.
        String sub = args[0].toLowerCase();

        switch (sub) {
            case "link":
                linkPlayers(server, sender, args);
                break;
            case "unlink":
                // Throws CommandException when the name matches no player, which ends the command.
                EntityPlayerMP target = func_184888_a(server, sender, args[1]);
                // Resolver el solicitante: la entidad que ejecuta el comando
                // o, si no es un jugador, el propio objetivo
                Object senderEntity = sender.func_174793_f();
                // Passed to breakChain as the player who caused the break.
                EntityPlayerMP self = (senderEntity instanceof EntityPlayerMP)
                        ? (EntityPlayerMP) senderEntity : target;
                // Desconexión total: romper TODAS las cadenas donde participa
                boolean removedAny = false;
                // Iterates a copy because breakChain changes activeChains.
                for (PlayerChain chain : new ArrayList<>(ChainManager.activeChains))
                {
                    if (chain.involves(target.func_110124_au()))
                    {
                        ModEventsServer.breakChain((WorldServer) target.field_70170_p, chain, self);
                        removedAny = true;
                    }
                }
                if (!removedAny)
                {
                    sender.func_145747_a(Msg.t(
                        TextFormatting.YELLOW, "no_chain", target.func_70005_c_()));
                }
                break;
            default:
                sender.func_145747_a(new TextComponentString(TextFormatting.RED + func_71518_a(sender)));
                break;
        }
    }

    private void linkPlayers(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        List<EntityPlayerMP> targets = new ArrayList<>();
        Object senderEntity = sender.func_174793_f();

        // Parse player names from args (skip "link")
        List<String> names = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            names.add(args[i]);
        }
        // Solo un nombre: se une al jugador que ejecutó el comando con ese
        // jugador. Si el ejecutor no es un jugador, se exigen dos nombres.
        if (names.size() == 1 && senderEntity instanceof EntityPlayerMP) {
            targets.add((EntityPlayerMP) senderEntity);
        } else if (names.size() < 2) {
            throw new CommandException("drameno.cmd_need_two");
        }

        // Resolve all names
        for (String name : names) {
            // The sender, if added, comes first and gets the messages. Any unknown name aborts the
            // command before anything is linked.
            targets.add(func_184888_a(server, sender, name));
        }

        // Vincular a todos entre sí
        ChainLinkHelper.linkPlayersSequentially(targets);
    }
}
