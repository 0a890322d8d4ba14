package dormerix.game;

import javax.microedition.media.Manager;

/**
 * The game's sound effects, played as short tones; a phone without audio stays silent.
 */
public final class SoundPlayer {
    public static int lastPlayed = -1;

    public static void init() {
        lastPlayed = -1;
    }

    public static void release() {
        lastPlayed = -1;
    }

    public static void play(int id) {
        lastPlayed = id;
        try {
            Manager.playTone(60 + id * 2, 150, 80);
        } catch (Exception e) {
        }
    }

    public static void playEffect(int id) {
        play(id);
    }

    public static void stop() {
        lastPlayed = -1;
    }
}
