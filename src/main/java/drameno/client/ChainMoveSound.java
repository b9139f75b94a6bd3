/*
 * Plays the CHAIN_MOVE sound in the players category, starting at the given player's position with
 * a volume supplied by the caller. Each update moves the sound to the player's coordinates until a
 * stop is requested or the player or its world can no longer be used. Callers change loudness
 * through updateVolume.
 */
package drameno.client;

import drameno.ModSounds;

import net.minecraft.client.audio.MovingSound;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.util.SoundCategory;

public class ChainMoveSound extends MovingSound {

    private final EntityPlayerSP player;
    /**
     * Volatile, so a stop requested from another thread is seen by the next update.
     */
    private volatile boolean shouldStop = false;

    public ChainMoveSound(EntityPlayerSP player, float initialVolume) {
        super(ModSounds.CHAIN_MOVE, SoundCategory.PLAYERS);
        this.player = player;
        this.field_147659_g = true;
        this.field_147665_h = 0;
        this.field_147662_b = initialVolume;
        // Posicionar inicialmente en el jugador
        this.field_147660_d = (float) player.field_70165_t;
        this.field_147661_e = (float) player.field_70163_u;
        this.field_147658_f = (float) player.field_70161_v;
    }

    public void requestStop() {
        this.shouldStop = true;
    }

    public void updateVolume(float newVolume) {
        this.field_147662_b = newVolume;
    }

    @Override
    public void func_73660_a() {
        // If any of these holds, the finish flag is set and the method returns before moving the
        // sound, so it ends instead of staying at a stale position.
        if (shouldStop || player == null || player.field_70128_L || player.field_70170_p == null || !player.field_70170_p.field_72995_K) {
            this.field_147668_j = true;
            return;
        }
        // Seguir al jugador
        this.field_147660_d = (float) player.field_70165_t;
        this.field_147661_e = (float) player.field_70163_u;
        this.field_147658_f = (float) player.field_70161_v;
    }
}
