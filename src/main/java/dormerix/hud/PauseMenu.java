/*
 * Pauses the race: resume returns to the parent screen, and quit sets state 3 and opens the tier
 * menu.
 */
package dormerix.hud;

import dormerix.core.GameState;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.ScreenManager;

/**
 * The pause menu of the race: resume it, or quit to the tier menu.
 */
public final class PauseMenu extends MenuScreen {
    public PauseMenu() {
        title = GameState.texts.get(Strings.language, "TID_PAUSE");
        items = new String[] {
            GameState.texts.get(Strings.language, "TID_RESUME"),
            GameState.texts.get(Strings.language, "TID_QUIT")
        };
        setSoftKeys(Resources.okKeyImage, Resources.okKeyPressedImage, Resources.backKeyImage, Resources.backKeyPressedImage);
    }

    public boolean onSelect() {
        if (selected == 0) {
            // Resume shares the right soft key's path, going back to parent without touching the
            // game state.
            return openHelp();
        }
        GameState.currentState = 3;
        ScreenManager.show(new TierMenu());
        return true;
    }

    public boolean openHelp() {
        ScreenManager.show(parent);
        return true;
    }
}
