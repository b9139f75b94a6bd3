// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.command;

public class CommandException extends Exception {
    public final Object[] args;

    public CommandException(String key, Object... args) {
        super(key);
        this.args = args;
    }
}
