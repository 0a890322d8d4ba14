package dormerix.gfx;

/**
 * An image of the game, wrapping the MIDP image.
 */
public final class Image {
    /**
     * Width and height are read from this MIDP image.
     */
    public javax.microedition.lcdui.Image image;

    public Image(javax.microedition.lcdui.Image image) {
        this.image = image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }
}
