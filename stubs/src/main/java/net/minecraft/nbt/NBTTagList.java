// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> tags = new ArrayList<>();

    @Override
    public int getId() { return 9; }

    /** Type of the entries, 0 while empty. */
    public int getTagType() { return tags.isEmpty() ? 0 : tags.get(0).getId(); }

    public int func_74745_c() { return tags.size(); }

    public NBTTagCompound func_150305_b(int i) {
        // An index out of range throws here; the game gives an empty compound.
        NBTBase tag = tags.get(i);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    public void func_74742_a(NBTBase tag) { tags.add(tag); }
}
