package dormerix.system;

import dormerix.core.GameState;
import dormerix.core.InputQueue;
import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;

import java.util.Vector;

/**
 * The full-screen canvas of the game. Its thread loads the game on the first frame, then runs a
 * frame of GameState about every 30 ms while the game is running. Keys and touches wait here
 * until the next frame begins, then go into InputQueue: the frame empties that queue at its end,
 * so nothing may come into it while the frame runs.
 */
public class GameCanvas extends javax.microedition.lcdui.game.GameCanvas implements Runnable {
    public boolean visible;
    public boolean interrupted;
    private boolean running = true;
    private Vector pending = new Vector();

    public GameCanvas() {
        // With false, key events still reach keyPressed and keyReleased.
        super(false);
        setFullScreenMode(true);
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isInBackground() {
        return !visible;
    }

    /**
     * Ends the game loop; the game then saves and the MIDlet ends.
     */
    public void quit() {
        running = false;
    }

    public void run() {
        GameState.screenWidth = getWidth();
        GameState.screenHeight = getHeight();
        dormerix.gfx.Graphics.g = getGraphics();
        visible = true;
        GameState.loadPromoSettings();
        GameState.initGame();
        GameState.loadApplicationData();
        GameState.resume();
        while (GameState.isGameActive()) {
            dormerix.gfx.Graphics.g = getGraphics();
            // Vector's methods lock the vector itself, so the callbacks' addElement waits while
            // this block moves the batch into InputQueue.
            synchronized (pending) {
                for (int i = 0; i < pending.size(); i++) {
                    Object event = pending.elementAt(i);
                    if (event instanceof KeyEvent) {
                        InputQueue.addKeyEvent(((KeyEvent) event).keyCode, ((KeyEvent) event).released);
                    } else {
                        PointerEvent touch = (PointerEvent) event;
                        InputQueue.addPointerEvent(touch.x, touch.y, touch.released);
                    }
                }
                pending.removeAllElements();
            }
            // The frame runs after the batch is moved, so the events it sees stay fixed while it
            // runs.
            GameState.paintFrame();
            try {
                // The 30 ms sleep comes after each frame, so the frame's own time adds to the
                // period.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interrupt ends the loop, but the cleanup below still runs.
                break;
            }
        }
        GameState.releaseResources();
        Application.getInstance().notifyDestroyed();
    }

    protected void keyPressed(int keyCode) {
        pending.addElement(new KeyEvent(keyCode, false));
    }

    protected void keyReleased(int keyCode) {
        pending.addElement(new KeyEvent(keyCode, true));
    }

    protected void pointerPressed(int x, int y) {
        pending.addElement(new PointerEvent(x, y, false));
    }

    protected void pointerReleased(int x, int y) {
        pending.addElement(new PointerEvent(x, y, true));
    }

    protected void hideNotify() {
        // Music stopped here is not restarted by showNotify.
        visible = false;
        GameState.suspend();
        GameState.music.stop();
    }

    /**
     * Coming back after the game has loaded takes initGame's second branch.
     */
    protected void showNotify() {
        // Before the game is ready, the first initGame is done by the run thread.
        if (GameState.gameReady) {
            GameState.initGame();
        }
    }
}
