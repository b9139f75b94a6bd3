package drameno;

import java.util.UUID;

/**
 * A chain between two players. The order of the ends carries no meaning.
 */
public class PlayerChain {
    /**
     * Either end may be player1, so lookups must check both ends.
     */
    public UUID player1;
    public UUID player2;
    /**
     * In blocks, the same unit as the 4-block default.
     */
    public double length;

    /** Chains are created 4 blocks long, the length a chain saved without one loads with. */
    public PlayerChain(UUID player1, UUID player2) {
        this(player1, player2, 4.0);
    }

    public PlayerChain(UUID player1, UUID player2, double length) {
        this.player1 = player1;
        this.player2 = player2;
        this.length = length;
    }

    public boolean involves(UUID uuid) {
        return player1.equals(uuid) || player2.equals(uuid);
    }

    /** The other end of the chain, for a player at one of its ends. */
    public UUID getOther(UUID uuid) {
        // For a UUID at neither end this returns player1, so check involves first.
        return player1.equals(uuid) ? player2 : player1;
    }
}
