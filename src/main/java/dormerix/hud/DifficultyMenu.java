package dormerix.hud;

import dormerix.core.GameState;
import dormerix.gfx.Graphics;
import dormerix.system.Strings;

/**
 * A tutorial hint over the stopped race, in a dark box in the middle third of the screen; ok goes
 * back to the race.
 */
public final class DifficultyMenu extends HelpMenu {
    public DifficultyMenu(int hint) {
        // The text runs from a third to two thirds of the screen height.
        super(null, GameState.texts.get(Strings.language, "TID_TUTORIAL_" + hint), GameState.screenHeight / 3, 2 * GameState.screenHeight / 3);
        showBackground = false;
    }

    public void paint() {
        GameState.dataManager.draw();
        int margin = GameState.screenWidth / 15;
        Graphics.setColor(0x202040);
        // The box reaches half a margin past the text on every side. On a 240-wide screen the
        // margin is 16, so the box spans x 8 to 232.
        Graphics.fillRect(margin / 2, GameState.screenHeight / 3 - margin / 2, GameState.screenWidth - margin, GameState.screenHeight / 3 + margin);
        panel.draw();
    }
}
