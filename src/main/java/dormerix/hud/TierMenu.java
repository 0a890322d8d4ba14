/*
 * Shows the ladder, gang battle and cars for the tier in Stage.currentTier, setting the mode and
 * the start stage before opening the ladder or battle menu; the right soft key goes back to the
 * tier choice.
 */
package dormerix.hud;

import dormerix.core.GameState;
import dormerix.game.CarDatabase;
import dormerix.game.Stage;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.ScreenManager;

/**
 * The menu of one tier: the ladder, the gang battle and the cars.
 */
public final class TierMenu extends MenuScreen {
    public TierMenu() {
        // Tiers are stored from 0 and shown from 1, so currentTier 1 gives the tier text followed
        // by 2.
        title = GameState.texts.get(Strings.language, "TID_TIER") + " " + (Stage.currentTier + 1);
        items = new String[] {
            GameState.texts.get(Strings.language, "TID_LADDER"),
            GameState.texts.get(Strings.language, "TID_GANG_BATTLE"),
            GameState.texts.get(Strings.language, "TID_CARS")
        };
        setSoftKeys(Resources.okKeyImage, Resources.okKeyPressedImage, Resources.backKeyImage, Resources.backKeyPressedImage);
    }

    public boolean onSelect() {
        int tier = Stage.currentTier;
        switch (selected) {
            case 0:
                Stage.gameMode = CarDatabase.cupMode;
                // Once every stage is won the last one repeats, so the prize tables stay in range.
                if (CarDatabase.ladderWins[tier] > CarDatabase.stageCount - 1) {
                    // The clamp writes back into the stored win count: with stageCount 5 and
                    // ladderWins 7 it becomes 4, and the ladder starts at sub-stage 4.
                    CarDatabase.ladderWins[tier] = CarDatabase.stageCount - 1;
                }
                Stage.subStageIndex = CarDatabase.ladderWins[tier];
                ScreenManager.show(new LadderMenu());
                break;
            case 1:
                // Battles run in mode 0 and set stageIndex, whereas the ladder uses cupMode and
                // subStageIndex.
                Stage.gameMode = 0;
                if (CarDatabase.battleWins[tier] > CarDatabase.stageCount - 1) {
                    CarDatabase.battleWins[tier] = CarDatabase.stageCount - 1;
                }
                Stage.stageIndex = CarDatabase.battleWins[tier];
                ScreenManager.show(new GangBattleMenu());
                break;
            default:
                ScreenManager.show(new CarMenu());
                break;
        }
        return true;
    }

    public boolean openHelp() {
        ScreenManager.show(new LevelSelectScreen());
        return true;
    }
}
