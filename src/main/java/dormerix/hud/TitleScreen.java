package dormerix.hud;

import dormerix.core.GameState;
import dormerix.core.PointerEvent;
import dormerix.core.TextRenderer;
import dormerix.screens.Screen;
import dormerix.system.Strings;
import dormerix.ui.ScreenManager;

/**
 * The title screen: the game's name and "press any key". Any key or touch goes on to the return
 * screen, or to the main menu when there is none.
 */
public final class TitleScreen extends MenuScreen {
    private Screen returnScreen;
    private String pressAnyKey;

    public TitleScreen() {
        title = GameState.texts.get(Strings.language, "TID_GAME_TITLE");
        pressAnyKey = GameState.texts.get(Strings.language, "TID_PRESS_ANY_KEY");
    }

    /**
     * When set, this screen leads there instead of to the main menu. The field is kept after use.
     */
    public void setReturnScreen(Screen s) {
        returnScreen = s;
    }

    public void paint() {
        // The super call draws the title; items is null, so no list is drawn.
        super.paint();
        TextRenderer.draw(pressAnyKey, GameState.screenWidth / 2, GameState.screenHeight / 2, 3, 0);
    }

    public boolean onKeyChanged(int keyCode, boolean pressed) {
        // Any pressed key goes on, the soft keys included. Releases are ignored, so the release of
        // that same key does not act here.
        if (pressed) {
            return goOn();
        }
        return false;
    }

    public boolean handlePointer(PointerEvent event) {
        // super is not called, so widgets never get the touch; any press goes on.
        if (!event.released) {
            return goOn();
        }
        return false;
    }

    private boolean goOn() {
        if (returnScreen != null) {
            ScreenManager.show(returnScreen);
        } else {
            GameState.showMainMenu();
        }
        return true;
    }
}
