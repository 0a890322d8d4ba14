package dormerix.game;

/**
 * The shift effects (perfect, good, over-rev) shown over the race for a while. It is painted once
 * a frame and measures the time between paints itself.
 */
public final class EffectPlayer {
    static final Popups effect = new Popups("/gameplay/effect_");
    private static long lastPaint;

    public static void play(int id, int ms, int x, int y) {
        effect.start(id, ms, x, y);
        // Resetting lastPaint keeps the first paint from counting time since an earlier effect.
        lastPaint = System.currentTimeMillis();
    }

    public static void paint() {
        // While no effect runs, lastPaint is left alone.
        if (effect.timeLeft <= 0) {
            return;
        }
        long now = System.currentTimeMillis();
        // Clamped at 0, so a clock that steps back never adds time.
        effect.advance((int) Math.max(now - lastPaint, 0L));
        lastPaint = now;
        effect.drawImage();
    }
}
