// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.Loader;

public class SoundHandler {
    /** Tickable sounds still playing. */
    public final List<ITickableSound> playing = new ArrayList<>();

    public void func_147682_a(ISound sound) {
        Loader.checkSound(sound.getSoundLocation());
        Minecraft mc = Minecraft.func_71410_x();
        String hearer = mc.field_71439_g != null ? mc.field_71439_g.func_70005_c_() : "";
        // The sound is only logged and recorded on the player; Minecraft plays it.
        if (mc.field_71439_g != null) mc.field_71439_g.sounds.add(sound.getSoundLocation().toString());
        System.out.println(String.format("[sound] %s at %.1f %.1f %.1f -> %s",
            sound.getSoundLocation(), sound.getX(), sound.getY(), sound.getZ(), hearer));
        if (sound instanceof ITickableSound) playing.add((ITickableSound) sound);
    }

    /** Each playing sound updated, and dropped once done. */
    public void update() {
        for (ITickableSound sound : new ArrayList<>(playing)) {
            sound.func_73660_a();
            if (sound.isDonePlaying()) playing.remove(sound);
        }
    }
}
