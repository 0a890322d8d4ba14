/*
 * Offers play, options, help and exit, and turns the selected row index into the matching action.
 */
package dormerix.hud;

import dormerix.core.GameState;
import dormerix.system.Application;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.ScreenManager;

/**
 * The main menu: play, options, help and exit.
 */
public final class MainMenuScreen extends MenuScreen {
    public MainMenuScreen() {
        title = GameState.texts.get(Strings.language, "TID_GAME_TITLE");
        items = new String[] {
            GameState.texts.get(Strings.language, "TID_PLAY"),
            GameState.texts.get(Strings.language, "TID_OPTIONS"),
            GameState.texts.get(Strings.language, "TID_HELP"),
            GameState.texts.get(Strings.language, "TID_EXIT")
        };
        // Only the ok soft key gets images; the right soft key still reaches openHelp, which
        // returns false here.
        setSoftKeys(Resources.okKeyImage, Resources.okKeyPressedImage, null, null);
    }

    public boolean onSelect() {
        switch (selected) {
            case 0:
                GameState.showLevelSelect();
                break;
            case 1:
                GameState.showOptions();
                break;
            case 2:
                ScreenManager.show(new HelpMenu());
                break;
            // Row 3 lands here, as would any index past the list, and ends the game loop through
            // the canvas's quit.
            default:
                Application.instance.quit();
                break;
        }
        return true;
    }
}
