package dormerix.ui;

import dormerix.core.GameState;
import dormerix.core.TextRenderer;
import dormerix.gfx.Graphics;

import java.util.Vector;

/**
 * Wrapped text in a box. Text taller than the box scrolls up by itself: it rests two seconds at
 * the top, moves at 20 px a second, rests at the end and starts again.
 */
public class Panel {
    private static final int SPEED = 20;
    /**
     * REST is pixels of travel, not time: 40 px at SPEED 20 px a second is the two-second rest.
     */
    private static final int REST = 40;
    private boolean framed;
    private int x;
    private int y;
    private int width;
    private int height;
    private Vector lines = new Vector();
    /**
     * Milliseconds since the text was set or the scroll last started again.
     */
    private int scrollTime;

    public void setBounds(boolean framed, int x, int y, int width, int height) {
        this.framed = framed;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setText(String text) {
        lines = TextRenderer.wrapText(text, GameState.mainFont.stringWidth(" "), width, 0);
        // New text always starts at its top rest.
        scrollTime = 0;
    }

    /**
     * Pixels the text is moved up by now.
     */
    public int getOffset() {
        int range = lines.size() * GameState.mainFont.getLineHeight() - height;
        if (range <= 0) {
            return 0;
        }
        // After 3000 ms: 3000 * 20 / 1000 - 40 = 20 px. The first 2000 ms give a negative value,
        // held at 0.
        int moved = scrollTime * SPEED / 1000 - REST;
        return moved < 0 ? 0 : moved > range ? range : moved;
    }

    public void scroll(int delta) {
        scrollTime += delta;
        int range = lines.size() * GameState.mainFont.getLineHeight() - height;
        // With a range of 100 px this restarts after 9000 ms: 2 s at rest, 5 s moving, 2 s at rest
        // at the end.
        if (scrollTime * SPEED / 1000 > range + 2 * REST) {
            scrollTime = 0;
        }
    }

    public void draw() {
        if (framed) {
            Graphics.setColor(0xffffff);
            // The frame lies one pixel outside the box on every side, so the clip below never cuts
            // it.
            Graphics.g.drawRect(x - 1, y - 1, width + 1, height + 1);
        }
        // Lines scrolled above or below the box are cut off here. The full-screen clip is restored
        // afterwards.
        Graphics.setClip(x, y, width, height);
        int lineHeight = GameState.mainFont.getLineHeight();
        int top = y - getOffset();
        for (int i = 0; i < lines.size(); i++) {
            TextRenderer.draw((String) lines.elementAt(i), x + width / 2, top + i * lineHeight, 17, 0);
        }
        Graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }
}
