package dormerix.system;

import dormerix.core.GameState;
import dormerix.screens.Screen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/**
 * Starts the game in MicroEmulator's headless phone (240x320, record stores in memory, the
 * MIDlet on the ordinary class loader so tests see its statics) and works its keys and screen.
 */
public final class Phone {
    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;
    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;
    public static final int FIRE = -5;

    private static Thread loop;

    public interface Condition {
        boolean holds();
    }

    /**
     * Starts the MIDlet with these app properties ("Name: value" lines of its JAD) and waits
     * until its first screen is up and the game loop has run a frame.
     */
    public static void start(String... properties) throws Exception {
        File jad = File.createTempFile("game", ".jad");
        jad.deleteOnExit();
        Writer out = new OutputStreamWriter(new FileOutputStream(jad), "UTF-8");
        // This fixed JAD header names the MIDlet class, and the given properties follow it.
        out.write("MIDlet-1: Game,,dormerix.system.Application\nMIDlet-Name: Game\nMIDlet-Vendor: Dormerix\nMIDlet-Version: 1.0\n");
        for (String property : properties) {
            out.write(property + "\n");
        }
        out.close();
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320",
            "--propertiesjad", jad.getPath(), "dormerix.system.Application"});
        waitFor(() -> GameState.gameReady && GameState.dataManager != null && Screen.getCurrent() != null, 20000);
        // The game loop's thread is the one whose stack holds GameCanvas.run. settle watches that
        // thread, so it only works once start has set it.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement call : thread.getStackTrace()) {
                if (call.getClassName().equals(GameCanvas.class.getName()) && call.getMethodName().equals("run")) {
                    loop = thread;
                }
            }
        }
        settle();
    }

    public static void press(int keyCode) {
        Application.instance.keyPressed(keyCode);
        settle();
    }

    public static void release(int keyCode) {
        Application.instance.keyReleased(keyCode);
        settle();
    }

    public static void key(int keyCode) {
        // Both calls reach the game before a frame runs, so that frame may see the key already
        // released. Use press and release to hold a key.
        Application.instance.keyPressed(keyCode);
        Application.instance.keyReleased(keyCode);
        settle();
    }

    public static void touch(int x, int y) {
        Application.instance.pointerPressed(x, y);
        Application.instance.pointerReleased(x, y);
        settle();
    }

    /**
     * Gives the phone a screen of this size, as turning it does.
     */
    public static void turn(int width, int height) {
        J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        // Both rectangles take the new size before sizeChanged, so the game reads that size when
        // told.
        display.setDisplayRectangle(new Rectangle(0, 0, width, height));
        display.setDisplayPaintable(new Rectangle(0, 0, width, height));
        MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
        settle();
    }

    /**
     * A field that the game keeps to itself, such as the car name a shop shows (a class for a
     * static field).
     */
    public static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only the fields a class declares itself, so each superclass is
        // tried in turn. For a static field the owner is the Class, and get ignores it.
        for (Class type = owner instanceof Class ? (Class) owner : owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static Screen screen() {
        return Screen.getCurrent();
    }

    public static String text(String key) {
        return GameState.texts.get(Strings.language, key);
    }

    /**
     * Returns once the game loop has run two whole frames that began after this call, or has
     * ended: input given before the call has then been taken by a frame and acted on by the
     * next. The canvas hands a new graphics to the game at the start of each frame.
     */
    public static void settle() {
        // The 20 s limit covers all three frames. It fails only on a poll that sees no new frame.
        long end = System.currentTimeMillis() + 20000;
        Object frame = dormerix.gfx.Graphics.g;
        // Three new graphics objects mark two whole frames: the first change starts frame one, the
        // second ends it and starts frame two, and the third ends frame two. If the loop thread
        // has ended, this returns at once.
        for (int begun = 0; begun < 3 && loop.isAlive(); sleep(2)) {
            if (dormerix.gfx.Graphics.g != frame) {
                frame = dormerix.gfx.Graphics.g;
                begun++;
            } else if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game loop stands still; screen is " + Screen.getCurrent());
            }
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void waitFor(Condition condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before the deadline, so one that holds late still passes. It is
        // polled every 20 ms.
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; screen is " + Screen.getCurrent());
            }
            sleep(20);
        }
    }
}
