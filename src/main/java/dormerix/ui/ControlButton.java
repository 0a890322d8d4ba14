package dormerix.ui;

import dormerix.gfx.ImageLoader;

/**
 * A widget whose three images are loaded from their resource paths.
 */
public class ControlButton extends Widget {
    public ControlButton(int x, int y, String imagePath, String pressedPath, String disabledPath, int id) {
        // The paths go in Widget's order of normal, pressed and disabled image.
        super(x, y, ImageLoader.load(imagePath), ImageLoader.load(pressedPath), ImageLoader.load(disabledPath), id);
    }
}
