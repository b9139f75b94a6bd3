// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.world.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;

/** Saved data of one world, kept as dataDir/<name>.dat (the NBT tree, Java-serialized). */
public class MapStorage {
    private final File dataDir;
    private final Map<String, WorldSavedData> loaded = new HashMap<>();

    public MapStorage(File dataDir) { this.dataDir = dataDir; }

    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> type, String name) {
        WorldSavedData data = loaded.get(name);
        if (data != null) return data;
        File file = new File(dataDir, name + ".dat");
        if (!file.isFile()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            data = type.getConstructor(String.class).newInstance(name);
            data.func_76184_a((NBTTagCompound) in.readObject());
        } catch (IOException | ReflectiveOperationException e) {
            // A file that cannot be read throws here, where the game logs the error and goes on.
            throw new IllegalStateException("cannot read " + file, e);
        }
        loaded.put(name, data);
        return data;
    }

    public void func_75745_a(String name, WorldSavedData data) { loaded.put(name, data); }

    /** Writes every dirty entry. */
    public void save() {
        for (WorldSavedData data : loaded.values()) {
            if (!data.isDirty()) continue;
            dataDir.mkdirs();
            File file = new File(dataDir, data.mapName + ".dat");
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(data.func_189551_b(new NBTTagCompound()));
            } catch (IOException e) {
                throw new IllegalStateException("cannot write " + file, e);
            }
            data.setDirty(false);
        }
    }
}
