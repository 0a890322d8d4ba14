/*
 * Holds a control's position, id, three images and its enabled, visible, selected and pressed
 * flags. The screen sets the flags, currentImage picks an image from them, and contains and draw
 * both skip hidden widgets.
 */
package dormerix.ui;

import dormerix.gfx.Graphics;
import dormerix.gfx.Image;

/**
 * A touchable control of a screen: a normal, a pressed and a disabled image at a top-left corner.
 * Its screen reports the id to its listener when it is pressed or released.
 */
public class Widget {
    public int x;
    public int y;
    public int id;
    protected Image image;
    protected Image pressedImage;
    protected Image disabledImage;
    protected ScreenManager listener;
    protected boolean enabled = true;
    protected boolean visible = true;
    protected boolean selected;
    protected boolean pressed;

    public Widget(int x, int y, Image image, Image pressedImage, Image disabledImage, int id) {
        this.x = x;
        this.y = y;
        this.id = id;
        // Goes through setLeverImages, which a screen may also call later to change the images of
        // a live widget.
        setLeverImages(image, pressedImage, disabledImage);
    }

    public void setLeverImages(Image image, Image pressedImage, Image disabledImage) {
        this.image = image;
        this.pressedImage = pressedImage;
        this.disabledImage = disabledImage;
    }

    public void setListener(ScreenManager listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean isPressed() {
        return pressed;
    }

    public boolean contains(int px, int py) {
        // Hidden, disabled or imageless widgets take no touch; the box is half-open, so an image
        // 40 wide at x 10 covers x 10 to 49.
        return visible && enabled && image != null && px >= x && py >= y && px < x + image.getWidth() && py < y + image.getHeight();
    }

    protected Image currentImage() {
        // Disabled wins over pressed, and selected shows the pressed image just as a press does.
        return !enabled ? disabledImage : (pressed || selected) ? pressedImage : image;
    }

    public void draw() {
        Image img = currentImage();
        if (visible && img != null) {
            Graphics.drawImage(img, x, y, 20);
        }
    }
}
