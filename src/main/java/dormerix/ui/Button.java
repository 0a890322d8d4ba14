package dormerix.ui;

import dormerix.gfx.Graphics;
import dormerix.gfx.Image;

/**
 * An arrow button: while held it is drawn nudged two pixels the way it points.
 */
public class Button extends Widget {
    private float direction;

    public Button(int x, int y, Image image, Image pressedImage, int id) {
        super(x, y, image, pressedImage, image, id);
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void draw() {
        Image img = currentImage();
        if (visible && img != null) {
            // Only x moves. A direction of -1 shifts the held button 2 pixels left, and 0.4
            // truncates to 0, so small directions give no nudge.
            int nudge = (pressed || selected) ? (int) (2 * direction) : 0;
            Graphics.drawImage(img, x + nudge, y, 20);
        }
    }
}
