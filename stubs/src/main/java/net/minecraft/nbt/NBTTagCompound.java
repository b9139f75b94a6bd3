// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.nbt;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NBTTagCompound extends NBTBase {
    /** Tags, longs and doubles by key. */
    private final Map<String, Serializable> values = new HashMap<>();

    @Override
    public int getId() { return 10; }

    public boolean func_74764_b(String key) { return values.containsKey(key); }

    public void func_74782_a(String key, NBTBase tag) { values.put(key, tag); }

    /** The list under the key when its entries are of that type (or it is empty), else an empty list. */
    public NBTTagList func_150295_c(String key, int type) {
        Serializable v = values.get(key);
        if (v instanceof NBTTagList) {
            NBTTagList list = (NBTTagList) v;
            if (list.getTagType() == type || list.getTagType() == 0) return list;
        }
        return new NBTTagList();
    }

    public void func_74780_a(String key, double value) { values.put(key, value); }

    public double func_74769_h(String key) {
        Serializable v = values.get(key);
        return v instanceof Double ? (Double) v : 0.0;
    }

    public void func_186854_a(String key, UUID id) {
        values.put(key + "Most", id.getMostSignificantBits());
        values.put(key + "Least", id.getLeastSignificantBits());
    }

    public UUID func_186857_a(String key) { return new UUID(getLong(key + "Most"), getLong(key + "Least")); }

    private long getLong(String key) {
        Serializable v = values.get(key);
        return v instanceof Long ? (Long) v : 0L;
    }
}
