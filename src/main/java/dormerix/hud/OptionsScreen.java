/*
 * Toggles the music setting, saves it at once, and starts or stops the music to match; the back
 * row and the right soft key both return to the main menu.
 */
package dormerix.hud;

import dormerix.core.GameState;
import dormerix.system.Resources;
import dormerix.system.Strings;

/**
 * The options: the music switch, showing its current state, and back to the main menu.
 */
public final class OptionsScreen extends MenuScreen {
    public OptionsScreen() {
        title = GameState.texts.get(Strings.language, "TID_OPTIONS");
        items = new String[] {musicText(), GameState.texts.get(Strings.language, "TID_BACK")};
        setSoftKeys(Resources.okKeyImage, Resources.okKeyPressedImage, Resources.backKeyImage, Resources.backKeyPressedImage);
    }

    private static String musicText() {
        return GameState.texts.get(Strings.language, Strings.musicEnabled ? "TID_MUSIC_ON" : "TID_MUSIC_OFF");
    }

    public boolean onSelect() {
        if (selected != 0) {
            // Row 1 is the back row, so it takes the same path as the right soft key.
            return openHelp();
        }
        Strings.musicEnabled = !Strings.musicEnabled;
        Strings.save();
        if (Strings.musicEnabled) {
            GameState.playMusicForState();
        } else {
            GameState.music.stop();
        }
        // The label is rebuilt after the toggle so the row shows the new state, for example the on
        // text right after music is turned on.
        items[0] = musicText();
        return true;
    }

    public boolean openHelp() {
        GameState.showMainMenu();
        return true;
    }
}
