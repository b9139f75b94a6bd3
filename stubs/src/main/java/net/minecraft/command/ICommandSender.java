// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.command;

import net.minecraft.entity.Entity;
import net.minecraft.util.text.ITextComponent;

public interface ICommandSender {
    String func_70005_c_();

    void func_145747_a(ITextComponent message);

    Entity func_174793_f();

    /** Operator level: 4 for the console and the first player to log in, 0 for others. */
    int permissionLevel();
}
