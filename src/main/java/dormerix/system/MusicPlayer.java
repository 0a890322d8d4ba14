package dormerix.system;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays a MIDI resource in a loop; where the phone has no audio it stays silent.
 */
public final class MusicPlayer {
    private Player player;
    public String playing;

    public void init() {
        stop();
    }

    public void play(String path) {
        stop();
        playing = path;
        try {
            // Any failure, such as no MIDI support or a missing resource, leaves player null while
            // playing still holds path.
            player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
            // A loop count of -1 loops without end.
            player.setLoopCount(-1);
            player.start();
        } catch (Exception e) {
            player = null;
        }
    }

    public void stop() {
        playing = null;
        if (player != null) {
            try {
                // Errors on close are ignored, and the player is dropped either way.
                player.close();
            } catch (Exception e) {
            }
            player = null;
        }
    }
}
