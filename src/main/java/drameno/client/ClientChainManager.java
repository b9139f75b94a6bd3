/*
 * Keeps the client's list of chains between pairs of players and, on each call to
 * applyClientPhysics, acts on those chains that include the local player and whose partner is
 * present in the client world. For each such chain it first updates a movement sound keyed by the
 * player pair, then pulls the local player's velocity toward the partner when the distance exceeds
 * the chain length, adding an upward climb when the partner is well above. The sound maps are
 * shared state that removeChain, clearChains and applyClientPhysics all stop and clear.
 * GuiPlayerSelect reads clientChains directly to colour linked groups.
 */
package drameno.client;

import drameno.PlayerChain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.Vec3d;

public class ClientChainManager {
    /**
     * Public and read by GuiPlayerSelect; addOrUpdateChain keeps at most one entry per unordered
     * pair of players.
     */
    public static final List<PlayerChain> clientChains = new ArrayList<>();

    // Parametri fisica cliente.
    private static final double MAX_PULL_FORCE = 0.35;
    /**
     * The pull grows by 0.1 per block of excess distance and is capped at 0.35, so it saturates at
     * 3.5 blocks past the chain length.
     */
    private static final double PULL_STRENGTH = 0.1;
    private static final double AIR_DAMPENING_MULT = 0.5;

    /**
     * Climbing starts only when the excess distance passes 0.4. The 2.0 threshold lets a climb
     * begin without field_70123_F once the players are more than 2 blocks apart.
     */
    private static final double CLIMBING_SPEED = 0.12;
    private static final double CLIMBING_BLOCK_DISTANCE = 0.4;
    private static final double CLIMBING_WALL_BLOCK_DISTANCE = 2.0;

    /**
     * Speeds from 0.02 to 0.28 map linearly onto volume 0.05 to 0.29. For example, speed 0.15
     * gives t = 0.13 / 0.26 = 0.5 and volume 0.05 + 0.5 * 0.24 = 0.17.
     */
    private static final double MOVE_SOUND_MIN_SPEED = 0.02;
    private static final double MOVE_SOUND_MAX_SPEED = 0.28;
    private static final float MOVE_SOUND_MAX_VOLUME = 0.29F;
    private static final int MOVE_SOUND_STOP_DELAY_TICKS = 4;

    /**
     * Counts consecutive calls with no movement, per pair key; any call with movement removes the
     * count.
     */
    private static final Map<Long, Integer> soundStopHold = new HashMap<Long, Integer>();
    private static final Map<Long, ChainMoveSound> activeSounds = new HashMap<Long, ChainMoveSound>();

    public static void addOrUpdateChain(UUID player1, UUID player2, double length) {
        // Matches both argument orders, so (A, B) replaces an existing (B, A) entry instead of
        // adding a duplicate.
        clientChains.removeIf(c -> (c.player1.equals(player1) && c.player2.equals(player2)) ||
                (c.player1.equals(player2) && c.player2.equals(player1)));
        clientChains.add(new PlayerChain(player1, player2, length));
    }

    public static void removeChain(UUID player1, UUID player2) {
        clientChains.removeIf(c -> (c.player1.equals(player1) && c.player2.equals(player2)) ||
                (c.player1.equals(player2) && c.player2.equals(player1)));

        // The sound key depends on argument order, so the sound is stopped under both orders.
        stopSound(pairKey(player1, player2));
        stopSound(pairKey(player2, player1));
    }

    public static void clearChains() {
        clientChains.clear();
        // Each sound is asked to stop before the map is cleared; otherwise it would keep playing
        // with nothing left to stop it.
        for (ChainMoveSound sound : activeSounds.values()) {
            sound.requestStop();
        }
        activeSounds.clear();
    }

    // Chiave dei suoni per una coppia di giocatori.
    private static long pairKey(UUID first, UUID second) {
        // The two hashes sit in different halves of the key, so the key depends on argument order.
        return ((long) first.hashCode() ^ ((long) second.hashCode() << 32));
    }

    private static void stopSound(long pairKey) {
        ChainMoveSound sound = activeSounds.remove(pairKey);
        if (sound != null) {
            sound.requestStop();
        }
    }

    public static void applyClientPhysics(Minecraft mc) {
        EntityPlayerSP me = mc.field_71439_g;
        // Exits with no side effects until both the local player and the world exist.
        if (me == null || mc.field_71441_e == null) return;

        // With no chains left, every playing sound is stopped at once instead of waiting out the
        // stop delay.
        if (clientChains.isEmpty()) {
            for (ChainMoveSound sound : activeSounds.values()) {
                sound.requestStop();
            }
            activeSounds.clear();
            return;
        }

        for (PlayerChain chain : clientChains) {
            if (!chain.involves(me.func_110124_au())) continue;

            UUID partnerUUID = chain.getOther(me.func_110124_au());
            EntityPlayer partner = mc.field_71441_e.func_152378_a(partnerUUID);

            // When the partner is not in the client world, the chain is skipped and its sound
            // state is left unchanged.
            if (partner == null) continue;

            updateMovementSound(mc, me, chain);
            solvePhysicsForClient(me, partner, chain);
        }
    }

    private static void updateMovementSound(Minecraft mc, EntityPlayerSP me, PlayerChain chain) {
        long pairKey = pairKey(chain.player1, chain.player2);
        boolean pressingMovement = me.field_71158_b != null &&
                (me.field_71158_b.field_192832_b != 0.0F || me.field_71158_b.field_78902_a != 0.0F);
        // Only the two velocity components that the pull also changes count toward speed; vertical
        // motion never starts the sound.
        double speed = Math.sqrt(me.field_70159_w * me.field_70159_w + me.field_70179_y * me.field_70179_y);
        boolean shouldPlay = pressingMovement && speed >= MOVE_SOUND_MIN_SPEED;
        ChainMoveSound current = activeSounds.get(pairKey);

        if (shouldPlay) {
            soundStopHold.remove(pairKey);
            // Math.min caps t at 1, so speeds above 0.28 stay at the 0.29 maximum volume.
            double t = Math.min(1.0, (speed - MOVE_SOUND_MIN_SPEED) / (MOVE_SOUND_MAX_SPEED - MOVE_SOUND_MIN_SPEED));
            float volume = (float) (0.05 + (t * (MOVE_SOUND_MAX_VOLUME - 0.05)));

            if (current == null) {
                ChainMoveSound sound = new ChainMoveSound(me, volume);
                mc.func_147118_V().func_147682_a(sound);
                activeSounds.put(pairKey, sound);
            } else {
                current.updateVolume(volume);
            }
            return;
        }

        // Il suono si ferma solo dopo alcuni tick consecutivi senza movimento.
        if (current != null) {
            // The sound stops on the fourth consecutive call without movement, so brief pauses
            // don't cut it off.
            int held = soundStopHold.merge(pairKey, 1, Integer::sum);
            if (held >= MOVE_SOUND_STOP_DELAY_TICKS) {
                current.requestStop();
                activeSounds.remove(pairKey);
                soundStopHold.remove(pairKey);
            }
        }
    }

    private static void solvePhysicsForClient(EntityPlayerSP me, EntityPlayer partner, PlayerChain chain) {
        Vec3d pos1 = me.func_174791_d();
        Vec3d pos2 = partner.func_174791_d();
        double currentDist = pos2.func_178788_d(pos1).func_72433_c();

        double dynamicMax = chain.length;
        // A slack chain applies no force; the pull acts only on the local player's velocity and
        // never moves the partner.
        if (currentDist <= dynamicMax) {
            return;
        }

        Vec3d direction = pos2.func_178788_d(pos1).func_72432_b();
        double stretch = currentDist - dynamicMax;
        double springForce = Math.min(stretch * PULL_STRENGTH, MAX_PULL_FORCE);
        // With chain length 5 and distance 7, stretch is 2 and the force is 0.2; when
        // field_70122_E is false it is halved to 0.1.
        double mult = me.field_70122_E ? 1.0 : AIR_DAMPENING_MULT;

        me.field_70159_w += direction.field_72450_a * springForce * mult;
        me.field_70179_y += direction.field_72449_c * springForce * mult;

        double dy = pos2.field_72448_b - pos1.field_72448_b;
        boolean isPartnerAbove = dy > 1.0;

        if (isPartnerAbove && stretch > CLIMBING_BLOCK_DISTANCE) {
            // Requires the partner to be more than 1 block higher and the stretch to be above 0.4.
            boolean canClimb = me.field_70123_F || (currentDist > CLIMBING_WALL_BLOCK_DISTANCE);

            if (canClimb) {
                // Raises vertical speed to at least 0.12 without lowering a faster rise, then adds
                // a further push of 0.06 times each direction component toward the partner.
                me.field_70181_x = Math.max(me.field_70181_x, CLIMBING_SPEED);
                me.field_70159_w += direction.field_72450_a * CLIMBING_SPEED * 0.5;
                me.field_70179_y += direction.field_72449_c * CLIMBING_SPEED * 0.5;
            }
        }
    }
}
