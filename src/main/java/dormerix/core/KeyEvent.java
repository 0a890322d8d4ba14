package dormerix.core;

/**
 * One key press or release, as the canvas received it (raw MIDP key code).
 */
public final class KeyEvent {
    public int keyCode;
    /**
     * false is a press.
     */
    public boolean released;

    public KeyEvent(int keyCode, boolean released) {
        this.keyCode = keyCode;
        this.released = released;
    }
}
