package dormerix.hud;

/**
 * A message with no title, such as "not enough cash"; ok goes back to the screen that set itself
 * as owner.
 */
public final class MessageMenu extends HelpMenu {
    public MessageMenu(String text) {
        // The title is null; ok goes back to parent as in HelpMenu.
        super(null, text);
    }
}
