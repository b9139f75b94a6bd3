// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.command;

public class PlayerNotFoundException extends CommandException {
    public PlayerNotFoundException(String key, Object... args) { super(key, args); }
}
