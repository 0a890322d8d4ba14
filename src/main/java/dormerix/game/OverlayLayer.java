package dormerix.game;

import dormerix.screens.Screen;
import dormerix.ui.ScreenManager;

/**
 * Draws the current screen's widgets and soft keys over what the screen painted.
 */
public final class OverlayLayer {
    /**
     * Screens that are not a ScreenManager get nothing drawn here.
     */
    public static void paint() {
        Screen current = Screen.getCurrent();
        if (current instanceof ScreenManager) {
            ((ScreenManager) current).drawWidgets();
        }
    }
}
