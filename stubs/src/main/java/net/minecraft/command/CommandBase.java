// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.command;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

public abstract class CommandBase implements ICommand {
    public int func_82362_a() { return 4; }

    @Override
    public boolean checkPermission(MinecraftServer server, ICommandSender sender) {
        // The real check calls the sender's canUseCommand with this level and name.
        return sender.permissionLevel() >= func_82362_a();
    }

    public static EntityPlayerMP func_184888_a(MinecraftServer server, ICommandSender sender, String name) throws PlayerNotFoundException {
        EntityPlayerMP player = server.func_184103_al().getPlayerByUsername(name);
        if (player == null) throw new PlayerNotFoundException("commands.generic.player.notFound", name);
        return player;
    }
}
