package dormerix.gfx;

import dormerix.system.Application;

/**
 * Drawing into the game canvas: the canvas hands its graphics in as g before each frame, and
 * flush shows the frame.
 */
public final class Graphics {
    /**
     * Must be set before any method here runs, since every method draws through it.
     */
    public static javax.microedition.lcdui.Graphics g;

    public static void setColor(int rgb) {
        g.setColor(rgb);
    }

    public static void setClip(int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
    }

    public static void fillRect(int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    public static void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public static void drawImage(Image img, int x, int y, int anchor) {
        // The anchor is the MIDP one, as in TextRenderer.draw.
        g.drawImage(img.image, x, y, anchor);
    }

    public static void flush() {
        // Shows the frame through the application canvas.
        Application.instance.flushGraphics();
    }
}
