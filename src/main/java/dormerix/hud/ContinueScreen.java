package dormerix.hud;

import dormerix.core.GameState;
import dormerix.system.Strings;
import dormerix.ui.ScreenManager;

/**
 * Shown after a gang-battle win that unlocked the next tier; ok goes to the tier menu.
 */
public final class ContinueScreen extends HelpMenu {
    public ContinueScreen() {
        super(GameState.texts.get(Strings.language, "TID_CONTINUE"), GameState.texts.get(Strings.language, "TID_TIER_UNLOCKED"));
    }

    /**
     * Unlike HelpMenu, ok does not go back to parent; it opens the menu of Stage.currentTier.
     */
    public boolean onSelect() {
        ScreenManager.show(new TierMenu());
        return true;
    }
}
