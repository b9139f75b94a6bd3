/*
 * Persists the list of player chains as NBT in the overworld's MapStorage under one fixed name.
 * ChainManager copies its active chains into this list and marks the data dirty. The game then
 * calls the write method to store each chain's two UUIDs and length. On load, the read method
 * rebuilds the list, and the server-start handler copies it back into the active chains.
 */
package drameno;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;

public class ChainWorldSavedData extends WorldSavedData {
    public static final String DATA_NAME = "drameno_chains";
    
    public List<PlayerChain> chains = new ArrayList<>();

    public ChainWorldSavedData() {
        super(DATA_NAME);
    }

    public ChainWorldSavedData(String name) {
        super(name);
    }

    @Override
    public void func_76184_a(NBTTagCompound nbt) {
        chains.clear();
        NBTTagList list = nbt.func_150295_c("chains", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound chainTag = list.func_150305_b(i);
            UUID p1 = chainTag.func_186857_a("p1");
            UUID p2 = chainTag.func_186857_a("p2");
            // Entries saved without a length key load with a length of 4.0.
            double len = chainTag.func_74764_b("length") ? chainTag.func_74769_h("length") : 4.0;
            chains.add(new PlayerChain(p1, p2, len));
        }
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound nbt) {
        NBTTagList list = new NBTTagList();
        for (PlayerChain chain : chains) {
            NBTTagCompound chainTag = new NBTTagCompound();
            chainTag.func_186854_a("p1", chain.player1);
            chainTag.func_186854_a("p2", chain.player2);
            chainTag.func_74780_a("length", chain.length);
            list.func_74742_a(chainTag);
        }
        nbt.func_74782_a("chains", list);
        return nbt;
    }

    public static ChainWorldSavedData get(World world) {
        // Whatever world is passed, the lookup goes through the overworld's storage, so every
        // dimension shares one record.
        World overworld = world.func_73046_m().func_71218_a(0);
        MapStorage storage = overworld.func_175693_T();
        ChainWorldSavedData data = (ChainWorldSavedData) storage.func_75742_a(ChainWorldSavedData.class, DATA_NAME);
        // On the first call no record exists yet, so an empty one is created and registered under
        // DATA_NAME, and later calls get that same instance.
        if (data == null) {
            data = new ChainWorldSavedData(DATA_NAME);
            storage.func_75745_a(DATA_NAME, data);
        }
        return data;
    }
}
