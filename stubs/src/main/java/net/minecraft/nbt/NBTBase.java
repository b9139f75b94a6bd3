// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.nbt;

import java.io.Serializable;

public abstract class NBTBase implements Serializable {
    /** The tag's type id: 9 for a list, 10 for a compound. */
    public abstract int getId();
}
