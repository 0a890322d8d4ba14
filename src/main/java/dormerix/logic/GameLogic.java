package dormerix.logic;

import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;

/**
 * The game world that the loop runs under the race screen, and the camera it is drawn with: world
 * x on screen is (x - cameraX) * scale + offsetX, and the same for y.
 */
public abstract class GameLogic {
    /**
     * Example: with scale 2, cameraX 10 and offsetX 120, world x 15 lands at screen x 130.
     */
    public static float scale = 1.0F;
    public static float offsetX;
    public static float offsetY;
    public static float cameraX;
    public static float cameraY;
    public static boolean frozen;

    /**
     * Loads what the world keeps between runs: 1 when it loaded, 0 when it failed.
     */
    public abstract int load();

    public abstract void update(int delta);

    public abstract void draw();

    public abstract void handlePointer(PointerEvent event);

    public abstract void handleKey(KeyEvent event);
}
