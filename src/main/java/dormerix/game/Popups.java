package dormerix.game;

import dormerix.gfx.Graphics;
import dormerix.gfx.ImageLoader;

/**
 * A timed image shown centred at a point, such as the countdown and the race result. The static
 * methods drive the race's popup; EffectPlayer keeps its own instance for shift effects.
 */
public final class Popups {
    static final Popups stage = new Popups("/gameplay/popup_");
    String prefix;
    /**
     * -1 means nothing to show; drawing needs id >= 0 and timeLeft > 0.
     */
    int id = -1;
    int timeLeft;
    int x;
    int y;

    Popups(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Replaces any popup already showing.
     */
    public static void show(int id, int ms, int x, int y) {
        stage.start(id, ms, x, y);
    }

    public static void update(int ms) {
        stage.advance(ms);
    }

    public static void draw() {
        stage.drawImage();
    }

    public static void reset() {
        stage.id = -1;
        stage.timeLeft = 0;
    }

    void start(int id, int ms, int x, int y) {
        this.id = id;
        this.timeLeft = ms;
        this.x = x;
        this.y = y;
    }

    void advance(int ms) {
        // Never below 0.
        timeLeft = Math.max(timeLeft - ms, 0);
    }

    void drawImage() {
        if (timeLeft > 0 && id >= 0) {
            // The name is built on every draw: "/gameplay/popup_" and id 2 give
            // "/gameplay/popup_2.png". Anchor 3 centres the image on (x, y).
            Graphics.drawImage(ImageLoader.load(prefix + id + ".png"), x, y, 3);
        }
    }
}
