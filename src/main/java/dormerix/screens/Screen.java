package dormerix.screens;

import dormerix.core.GameState;
import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;
import dormerix.gfx.Graphics;
import dormerix.system.Resources;

/**
 * A screen of the game. One screen is current; GameState's loop gives it the frame time, lets it
 * paint and hands it the input, and after the input it switches to the screen that a finished
 * screen names as next.
 */
public abstract class Screen {
    private static Screen current;
    public int id;
    public int frameTime;
    public boolean showBackground;
    protected boolean finished;
    protected Screen next;

    public static Screen getCurrent() {
        return current;
    }

    public static void setCurrent(Screen screen) {
        // Clearing finished and next stops a screen shown again from finishing at once into its
        // old next.
        if (screen != null) {
            screen.finished = false;
            screen.next = null;
        }
        // null is accepted and leaves no screen current.
        current = screen;
    }

    public void beginFrame() {
        Graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }

    /**
     * Clears the screen, then draws the menu background centred when the screen shows it.
     */
    public void prepareFrame() {
        // The black fill comes first, so any area the background does not cover stays black.
        Graphics.setColor(0);
        Graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        if (showBackground && Resources.menuBackground != null) {
            Graphics.drawImage(Resources.menuBackground, GameState.screenWidth / 2, GameState.screenHeight / 2, 3);
        }
    }

    public void update(int delta) {
        // A subclass that overrides update must advance frameTime itself, as HelpMenu does.
        frameTime += delta;
    }

    public void paint() {
    }

    public boolean handlePointer(PointerEvent event) {
        return false;
    }

    public boolean handleKey(KeyEvent event) {
        return false;
    }

    public boolean isFinished() {
        return finished;
    }

    public Screen getNext() {
        return next;
    }

    /**
     * Marks this screen finished, with the screen that the loop shows after it.
     */
    public void finish(Screen nextScreen) {
        // This only marks the screen; the switch happens in the loop after the input.
        next = nextScreen;
        finished = true;
    }

    public void onShow() {
    }

    public void runCommand(int cmd) {
    }
}
