/*
 * Keeps key and pointer events in two separate first-in, first-out queues shared by all callers.
 * The add methods append at the tail, and the next methods read the head, either taking it or
 * leaving it in place so that a later remove call can drop it. The clear methods empty one queue
 * at once.
 */
package dormerix.core;

import java.util.Vector;

/**
 * Key and pointer events from the canvas thread, kept until the game loop reads them.
 */
public final class InputQueue {
    /**
     * Static, so every caller shares the same two queues.
     */
    private static Vector keyEvents = new Vector();
    private static Vector pointerEvents = new Vector();

    public static void addKeyEvent(int keyCode, boolean released) {
        keyEvents.addElement(new KeyEvent(keyCode, released));
    }

    public static void addPointerEvent(int x, int y, boolean released) {
        pointerEvents.addElement(new PointerEvent(x, y, released));
    }

    /**
     * The oldest key event, or null. With remove false the event stays at the head.
     */
    public static synchronized KeyEvent nextKeyEvent(boolean remove) {
        // An empty queue gives null rather than throwing.
        if (keyEvents.isEmpty()) {
            return null;
        }
        KeyEvent event = (KeyEvent) keyEvents.elementAt(0);
        // removeKeyEvent drops the head that was just read. Both methods lock the class, so the
        // lock is re-entered and no other synchronized read can take the head in between.
        if (remove) {
            removeKeyEvent();
        }
        return event;
    }

    public static synchronized PointerEvent nextPointerEvent(boolean remove) {
        if (pointerEvents.isEmpty()) {
            return null;
        }
        PointerEvent event = (PointerEvent) pointerEvents.elementAt(0);
        if (remove) {
            removePointerEvent();
        }
        return event;
    }

    public static synchronized void removeKeyEvent() {
        if (!keyEvents.isEmpty()) {
            keyEvents.removeElementAt(0);
        }
    }

    public static synchronized void removePointerEvent() {
        if (!pointerEvents.isEmpty()) {
            pointerEvents.removeElementAt(0);
        }
    }

    public static void clearKeyEvents() {
        keyEvents.removeAllElements();
    }

    public static void clearPointerEvents() {
        pointerEvents.removeAllElements();
    }
}
