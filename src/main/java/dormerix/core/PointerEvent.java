package dormerix.core;

/**
 * One touch press or release in screen pixels.
 */
public final class PointerEvent {
    public int x;
    public int y;
    /**
     * false is a press; x and y are canvas pixels.
     */
    public boolean released;

    public PointerEvent(int x, int y, boolean released) {
        this.x = x;
        this.y = y;
        this.released = released;
    }
}
