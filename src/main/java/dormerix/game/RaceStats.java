package dormerix.game;

/**
 * Counts of the current race: shifts is the number of gear shifts the player made.
 */
public final class RaceStats {
    /**
     * Only the player's accepted shifts are counted (Sprite.shiftUp); nothing here resets it.
     */
    public static int shifts;
}
