/*
 * Builds the car list from the bought cars only and starts a race with the chosen car; the right
 * soft key goes back to the tier menu.
 */
package dormerix.hud;

import dormerix.core.GameState;
import dormerix.game.CarDatabase;
import dormerix.game.LayerSet;
import dormerix.game.Stage;
import dormerix.screens.Screen;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.ScreenManager;

/**
 * The race menu: the player's cars; choosing one starts the race with it.
 */
public final class BuyMenu extends MenuScreen {
    private int[] cars;

    public BuyMenu() {
        title = GameState.texts.get(Strings.language, "TID_SELECT_CAR");
        // Two passes: the first counts the bought cars to size both arrays, and the second fills
        // them.
        int count = 0;
        for (int i = 0; i < CarDatabase.carCount; i++) {
            if (CarDatabase.carBought[i]) {
                count++;
            }
        }
        cars = new int[count];
        items = new String[count];
        count = 0;
        for (int i = 0; i < CarDatabase.carCount; i++) {
            if (CarDatabase.carBought[i]) {
                // Row index and car index differ: with carBought {true, false, true} and
                // selectedCar 2, cars becomes {0, 2} and selected becomes 1. If the current car is
                // not bought, selected keeps its previous value.
                if (i == CarDatabase.selectedCar) {
                    selected = count;
                }
                cars[count] = i;
                items[count] = GameState.texts.get(Strings.language, CarDatabase.getCar(i).nameKey);
                count++;
            }
        }
        setSoftKeys(Resources.okKeyImage, Resources.okKeyPressedImage, Resources.backKeyImage, Resources.backKeyPressedImage);
    }

    public boolean onSelect() {
        CarDatabase.selectedCar = cars[selected];
        // The background, a fresh layer set and the stage are loaded before the hud is built and
        // made current, with state 4 for the race.
        Stage.loadBackground();
        Stage.layers = new LayerSet();
        Stage.loadStage();
        DriveHud hud = new DriveHud();
        Stage.hud = hud;
        GameState.currentState = 4;
        Screen.setCurrent(hud);
        return true;
    }

    public boolean openHelp() {
        ScreenManager.show(new TierMenu());
        return true;
    }
}
