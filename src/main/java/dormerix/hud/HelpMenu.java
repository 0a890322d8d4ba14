package dormerix.hud;

import dormerix.core.GameState;
import dormerix.core.TextRenderer;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.Panel;
import dormerix.ui.ScreenManager;

/**
 * The help screen: a title over scrolling text, with only the ok soft key, which goes back to the
 * screen it came from. The message, hint and continue screens are this screen with other texts.
 */
public class HelpMenu extends MenuScreen {
    protected Panel panel;

    public HelpMenu() {
        this(GameState.texts.get(Strings.language, "TID_HELP"), GameState.texts.get(Strings.language, "TID_HELP_TEXT"));
    }

    /**
     * The text from a fifth of the screen down to above the soft keys.
     */
    public HelpMenu(String title, String text) {
        // The text stops above the ok key image, so the soft key never covers it.
        this(title, text, GameState.screenHeight / 5, GameState.screenHeight - Resources.okKeyImage.getHeight());
    }

    /**
     * The text between top and bottom.
     */
    protected HelpMenu(String title, String text, int top, int bottom) {
        this.title = title;
        // On a 240-wide screen the margin is 16, so the text is 208 wide.
        int margin = GameState.screenWidth / 15;
        panel = new Panel();
        panel.setBounds(false, margin, top, GameState.screenWidth - 2 * margin, bottom - top);
        panel.setText(text);
        // There is no right key image, but openHelp still answers the right soft key.
        setSoftKeys(Resources.okKeyImage, Resources.okKeyPressedImage, null, null);
    }

    /**
     * This replaces MenuScreen's update, so frameTime is advanced here as in Screen, and the panel
     * scrolls by the same frame time.
     */
    public void update(int delta) {
        frameTime += delta;
        panel.scroll(delta);
    }

    /**
     * Only the title and the panel are drawn; no list is drawn.
     */
    public void paint() {
        TextRenderer.draw(title, GameState.screenWidth / 2, GameState.screenHeight / 10, 3, 0);
        panel.draw();
    }

    /**
     * Goes back to parent, the screen this one was shown from.
     */
    public boolean onSelect() {
        ScreenManager.show(parent);
        return true;
    }

    /**
     * The right soft key does what ok does.
     */
    public boolean openHelp() {
        return onSelect();
    }
}
