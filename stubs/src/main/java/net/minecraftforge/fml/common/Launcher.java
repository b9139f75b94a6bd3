// Stand-in for Forge 1.12.2: not the real class; only what this mod calls.
package net.minecraftforge.fml.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.relauncher.Side;

/** The example start: client|server worldDir name...; each line of standard input is a command. */
public class Launcher {
    public static void main(String[] args) throws IOException {
        if (args.length < 2 || (args[0].equals("client") && args.length < 3)) {
            System.out.println("usage: client|server <worldDir> <name>... (client: at least one name)");
            return;
        }
        Side side = Side.valueOf(args[0].toUpperCase());
        Loader.load(side);
        MinecraftServer server = Loader.startServer(new File(args[1]));
        ICommandSender sender = server;
        for (int i = 2; i < args.length; i++) {
            ICommandSender player = server.func_184103_al().login(args[i]);
            if (i == 2 && side == Side.CLIENT) sender = player;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) continue;
            server.runCommand(sender, line.trim());
            server.tick();
            if (side == Side.CLIENT) Minecraft.func_71410_x().runTick();
        }
        Loader.stopServer();
    }
}
