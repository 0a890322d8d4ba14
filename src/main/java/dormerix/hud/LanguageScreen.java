package dormerix.hud;

import dormerix.core.GameState;
import dormerix.core.TextBundle;
import dormerix.system.Resources;
import dormerix.system.Strings;

/**
 * The first-run language choice: the six languages, each written in itself. The row index is the
 * Strings.language value; choosing one loads its texts, saves it and goes to the tier choice.
 */
public final class LanguageScreen extends MenuScreen {
    public LanguageScreen() {
        // The order must match the Strings.language indices, because the selected row is stored as
        // the language.
        items = new String[] {"English", "Français", "Deutsch", "Italiano", "Español", "Português"};
        selected = Strings.language;
        setSoftKeys(Resources.okKeyImage, Resources.okKeyPressedImage, null, null);
    }

    public boolean onSelect() {
        Strings.language = selected;
        // The texts are reloaded before the tier choice is built, so that screen reads the new
        // language.
        GameState.texts = TextBundle.load("/gameTexts.EEE", Strings.language);
        Strings.save();
        GameState.showLevelSelect();
        return true;
    }
}
