package dormerix.game;

import javax.microedition.media.Manager;

/**
 * The game's sound effects, played as short tones; a phone without audio stays silent.
 */
public final class SoundPlayer {
    /**
     * Tones need nothing loaded, and end by themselves.
     */
    public static void init() {
    }

    public static void release() {
    }

    public static void play(int id) {
        try {
            // MIDI note 60 is middle C, and each id is two semitones higher, for 150 ms at volume
            // 80. Failures are ignored so sound never stops the game.
            Manager.playTone(60 + id * 2, 150, 80);
        } catch (Exception e) {
        }
    }

    public static void stop() {
    }
}
