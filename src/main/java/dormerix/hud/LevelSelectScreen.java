/*
 * Lists the three tiers, adding the locked text to each locked one, and opens the tier menu for an
 * unlocked choice; the right soft key returns to the main menu.
 */
package dormerix.hud;

import dormerix.core.GameState;
import dormerix.game.CarDatabase;
import dormerix.game.Stage;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.ScreenManager;

/**
 * The tier choice: the three tiers, the locked ones marked so; an unlocked tier opens its menu.
 */
public final class LevelSelectScreen extends MenuScreen {
    public LevelSelectScreen() {
        title = GameState.texts.get(Strings.language, "TID_SELECT_TIER");
        items = new String[3];
        for (int i = 0; i < items.length; i++) {
            // Tiers are stored from 0 and shown from 1, so index 1 reads as the tier text followed
            // by 2.
            items[i] = GameState.texts.get(Strings.language, "TID_TIER") + " " + (i + 1);
            if (!CarDatabase.tierUnlocked[i]) {
                items[i] += " - " + GameState.texts.get(Strings.language, "TID_LOCKED");
            }
        }
        setSoftKeys(Resources.okKeyImage, Resources.okKeyPressedImage, Resources.backKeyImage, Resources.backKeyPressedImage);
    }

    public boolean onSelect() {
        // A locked tier still returns true, so the key counts as handled while nothing changes.
        if (!CarDatabase.tierUnlocked[selected]) {
            return true;
        }
        Stage.currentTier = selected;
        ScreenManager.show(new TierMenu());
        return true;
    }

    public boolean openHelp() {
        GameState.showMainMenu();
        return true;
    }
}
