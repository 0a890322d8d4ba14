package dormerix.system;

import dormerix.core.GameState;
import dormerix.core.InputQueue;

/**
 * The full-screen canvas of the game. Its thread loads the game on the first frame, then runs a
 * frame of GameState about every 30 ms while the game is running; keys and touches go into
 * InputQueue.
 */
public class GameCanvas extends javax.microedition.lcdui.game.GameCanvas implements Runnable {
    public boolean visible;
    public boolean interrupted;
    private boolean running = true;

    public GameCanvas() {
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
        GameState.initGame();
        GameState.loadApplicationData();
        GameState.resume();
        while (GameState.isGameActive()) {
            dormerix.gfx.Graphics.g = getGraphics();
            GameState.paintFrame();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                break;
            }
        }
        GameState.releaseResources();
        Application.getInstance().notifyDestroyed();
    }

    protected void keyPressed(int keyCode) {
        InputQueue.addKeyEvent(keyCode, false);
    }

    protected void keyReleased(int keyCode) {
        InputQueue.addKeyEvent(keyCode, true);
    }

    protected void pointerPressed(int x, int y) {
        InputQueue.addPointerEvent(x, y, false);
    }

    protected void pointerReleased(int x, int y) {
        InputQueue.addPointerEvent(x, y, true);
    }

    protected void hideNotify() {
        visible = false;
        GameState.suspend();
        GameState.music.stop();
    }

    /**
     * Coming back after the game has loaded takes initGame's second branch.
     */
    protected void showNotify() {
        if (GameState.gameReady) {
            GameState.initGame();
        }
    }
}
