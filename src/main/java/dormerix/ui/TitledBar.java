/*
 * Reveals a label from its left edge by clipping rather than moving it: update grows the shown
 * fraction with elapsed seconds, and draw clips the text to that share of the box width.
 */
package dormerix.ui;

import dormerix.core.TextRenderer;
import dormerix.gfx.Graphics;
import dormerix.core.GameState;

/**
 * A label that slides into view from its left edge over half a second.
 */
public class TitledBar {
    private String text;
    private int x;
    private int y;
    private int width;
    private int height;
    private int anchor;
    private int font;
    private float shown;

    public TitledBar(String text, int x, int y, int width, int height, int anchor, int font) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.anchor = anchor;
        this.font = font;
    }

    public void update(float seconds) {
        // Grows two units a second and caps at 1, so after 0.25 s half the width shows and from
        // 0.5 s on the whole width does.
        shown = Math.min(1.0F, shown + seconds * 2.0F);
    }

    public void draw() {
        Graphics.setClip(x, y, (int) (width * shown), height);
        TextRenderer.draw(text, x, y, anchor, font);
        Graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }
}
