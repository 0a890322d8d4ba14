package dormerix.ui;

import dormerix.core.GameState;
import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;
import dormerix.gfx.Image;
import dormerix.screens.Screen;

import java.util.Vector;

/**
 * A screen with widgets and two soft keys. The soft keys are widgets too: the left one (which is
 * the race's throttle) has THROTTLE_ID, the right one RIGHT_KEY_ID; a touch on one of them acts
 * as its key, and a touch on any other widget reports the widget's id to onKeyChanged.
 */
public class ScreenManager extends Screen {
    public static final int THROTTLE_ID = 1;
    public static final int RIGHT_KEY_ID = 2;
    protected Vector widgets = new Vector();
    protected Screen parent;
    /**
     * The widget under the last press. Its release goes to it even when the finger has moved off.
     */
    private Widget touched;

    /**
     * Shows s after the current screen; s goes back to that screen unless setParent named another.
     */
    public static void show(Screen s) {
        Screen current = getCurrent();
        // A parent given by setParent before show is kept.
        if (s instanceof ScreenManager && ((ScreenManager) s).parent == null) {
            ((ScreenManager) s).parent = current;
        }
        // With no screen yet, s becomes current at once and gets onShow. Otherwise the current
        // screen is asked to finish toward s.
        if (current == null) {
            setCurrent(s);
            s.onShow();
        } else {
            current.finish(s);
        }
    }

    public void setParent(Screen parent) {
        this.parent = parent;
    }

    public void addWidget(Widget widget) {
        widgets.addElement(widget);
    }

    public Widget findWidget(int id) {
        for (int i = 0; i < widgets.size(); i++) {
            Widget widget = (Widget) widgets.elementAt(i);
            if (widget.id == id) {
                return widget;
            }
        }
        return null;
    }

    /**
     * Puts soft keys at the bottom corners; a null image leaves that key out.
     */
    public void setSoftKeys(Image left, Image leftPressed, Image right, Image rightPressed) {
        // Old keys are removed first, so repeated calls never leave two widgets with one soft
        // key's id.
        widgets.removeElement(findWidget(THROTTLE_ID));
        widgets.removeElement(findWidget(RIGHT_KEY_ID));
        if (left != null) {
            // The disabled image is the normal one, so a soft key looks the same when disabled.
            Widget key = new Widget(0, GameState.screenHeight - left.getHeight(), left, leftPressed, left, THROTTLE_ID);
            key.setListener(this);
            addWidget(key);
        }
        if (right != null) {
            Widget key = new Widget(GameState.screenWidth - right.getWidth(), GameState.screenHeight - right.getHeight(), right, rightPressed, right, RIGHT_KEY_ID);
            key.setListener(this);
            addWidget(key);
        }
    }

    public void resetKeys() {
        for (int i = 0; i < widgets.size(); i++) {
            ((Widget) widgets.elementAt(i)).setSelected(false);
        }
    }

    public boolean releaseLeft() {
        return release(findWidget(THROTTLE_ID));
    }

    public boolean releaseRight() {
        return release(findWidget(RIGHT_KEY_ID));
    }

    /**
     * False when this screen has no such key.
     */
    private static boolean release(Widget key) {
        if (key == null) {
            return false;
        }
        key.setPressed(false);
        return true;
    }

    /**
     * A soft key press shows its widget pressed before the event goes on to handleEvent.
     */
    public boolean handleKey(KeyEvent event) {
        Widget key = softKey(event.keyCode);
        // A release does not clear the pressed look here; releaseLeft and releaseRight do.
        if (key != null && !event.released) {
            key.setPressed(true);
        }
        return handleEvent(event);
    }

    private Widget softKey(int keyCode) {
        if (keyCode == GameState.leftSoftKey) {
            return findWidget(THROTTLE_ID);
        }
        if (keyCode == GameState.rightSoftKey) {
            return findWidget(RIGHT_KEY_ID);
        }
        return null;
    }

    public boolean handleEvent(KeyEvent event) {
        return onKeyChanged(event.keyCode, !event.released);
    }

    /**
     * Handles nothing by default; screens override it to act on keys and widget ids.
     */
    public boolean onKeyChanged(int keyCode, boolean pressed) {
        return false;
    }

    public boolean handlePointer(PointerEvent event) {
        // The release goes to the pressed widget wherever the finger is now.
        if (event.released) {
            Widget widget = touched;
            touched = null;
            if (widget == null) {
                return false;
            }
            return act(widget, false);
        }
        // Searched back to front: drawWidgets draws the last widget on top, so the topmost widget
        // under the touch wins.
        for (int i = widgets.size() - 1; i >= 0; i--) {
            Widget widget = (Widget) widgets.elementAt(i);
            if (widget.contains(event.x, event.y)) {
                touched = widget;
                return act(widget, true);
            }
        }
        return false;
    }

    private boolean act(Widget widget, boolean pressed) {
        // A touch on a soft key becomes that key's event, so touch and key go through the same
        // path.
        if (widget.id == THROTTLE_ID) {
            return handleKey(new KeyEvent(GameState.leftSoftKey, !pressed));
        }
        if (widget.id == RIGHT_KEY_ID) {
            return handleKey(new KeyEvent(GameState.rightSoftKey, !pressed));
        }
        widget.setPressed(pressed);
        // The listener's answer is ignored; a touch on a widget always counts as handled.
        onKeyChanged(widget.id, pressed);
        return true;
    }

    public void drawWidgets() {
        for (int i = 0; i < widgets.size(); i++) {
            ((Widget) widgets.elementAt(i)).draw();
        }
    }
}
