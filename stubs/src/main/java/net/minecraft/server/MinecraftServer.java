// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.server;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.GameRules;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/** The server: worlds 0, -1 and 1 sharing one set of gamerules; as a command sender, the console. */
public class MinecraftServer implements ICommandSender {
    public final File worldDir;
    public final GameRules gameRules = new GameRules();
    public final Map<Integer, WorldServer> worlds = new LinkedHashMap<>();
    public final Map<String, ICommand> commands = new HashMap<>();
    /** Chat lines the console received, with their colour codes. */
    public final List<String> chat = new ArrayList<>();
    private final PlayerList playerList = new PlayerList(this);

    public MinecraftServer(File worldDir) {
        this.worldDir = worldDir;
        for (int dim : new int[]{0, -1, 1}) worlds.put(dim, new WorldServer(this, dim));
    }

    public WorldServer func_71218_a(int dimension) { return worlds.get(dimension); }

    public PlayerList func_184103_al() { return playerList; }

    /** The real server queues the task for its own thread; here that thread is the caller's. */
    public void func_152344_a(Runnable task) { task.run(); }

    public void tick() {
        for (WorldServer world : worlds.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(TickEvent.Phase.START, world));
            // Only players are ticked here, while the game also ticks other entities, blocks and
            // weather.
            for (EntityPlayer p : new ArrayList<>(world.playerEntities)) p.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(TickEvent.Phase.END, world));
        }
    }

    public void runCommand(ICommandSender sender, String line) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).trim().split("\\s+");
        ICommand command = commands.get(words[0]);
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        // Only CommandException is caught; the game also turns other exceptions into a generic
        // error message.
        try {
            if (command == null) throw new CommandException("commands.generic.notFound");
            if (!command.checkPermission(this, sender)) throw new CommandException("commands.generic.permission");
            command.func_184881_a(this, sender, args);
        } catch (CommandException e) {
            ITextComponent message = new TextComponentTranslation(e.getMessage(), e.args);
            message.func_150256_b().func_150238_a(TextFormatting.RED);
            sender.func_145747_a(message);
        }
    }

    @Override
    public String func_70005_c_() { return "Server"; }

    @Override
    public void func_145747_a(ITextComponent message) {
        chat.add(message.getFormattedText());
        System.out.println("[chat] Server: " + TextFormatting.strip(message.getFormattedText()));
    }

    @Override
    public Entity func_174793_f() { return null; }

    @Override
    public int permissionLevel() { return 4; }
}
