package dormerix.hud;

import dormerix.core.GameState;
import dormerix.core.PointerEvent;
import dormerix.core.TextRenderer;
import dormerix.gfx.Graphics;
import dormerix.ui.ScreenManager;
import dormerix.ui.Widget;

/**
 * A menu screen on the menu background. Keys: left soft key onBuy, right soft key openHelp, fire
 * onSelect, left and right onLeft and onRight; releasing left or right releases the selected
 * widget, whose id then comes to onKeyChanged. A screen that sets items gets a list: up and down
 * move the selection, and a touch on a row selects it and calls onSelect.
 */
public class MenuScreen extends ScreenManager {
    public String title;
    public String[] items;
    public int selected;

    public MenuScreen() {
        showBackground = true;
    }

    /**
     * The game action of a key: the keypad's arrow and fire keys or the digits 2, 4, 6, 8 and 5.
     */
    protected static int gameAction(int keyCode) {
        // Only these fixed codes are mapped. Any other key gives 0, which matches no action.
        switch (keyCode) {
            case -1:
            case '2':
                return javax.microedition.lcdui.Canvas.UP;
            case -2:
            case '8':
                return javax.microedition.lcdui.Canvas.DOWN;
            case -3:
            case '4':
                return javax.microedition.lcdui.Canvas.LEFT;
            case -4:
            case '6':
                return javax.microedition.lcdui.Canvas.RIGHT;
            case -5:
            case '5':
                return javax.microedition.lcdui.Canvas.FIRE;
            default:
                return 0;
        }
    }

    public boolean onKeyChanged(int keyCode, boolean pressed) {
        int action = gameAction(keyCode);
        // On release only the soft keys, left and right act. Fire, up and down act on press.
        if (!pressed) {
            if (keyCode == GameState.leftSoftKey) {
                return releaseLeft();
            }
            if (keyCode == GameState.rightSoftKey) {
                return releaseRight();
            }
            if (action == javax.microedition.lcdui.Canvas.LEFT || action == javax.microedition.lcdui.Canvas.RIGHT) {
                for (int i = 0; i < widgets.size(); i++) {
                    Widget widget = (Widget) widgets.elementAt(i);
                    if (widget.isSelected()) {
                        widget.setSelected(false);
                        // Only the first selected widget is released. It is deselected before the
                        // call, so the recursive pass cannot find it again.
                        return onKeyChanged(widget.id, false);
                    }
                }
            }
            return false;
        }
        // The soft keys are checked before the game actions, so a soft key code is never taken as
        // fire or as an arrow.
        if (keyCode == GameState.leftSoftKey) {
            return onBuy();
        }
        if (keyCode == GameState.rightSoftKey) {
            return openHelp();
        }
        if (action == javax.microedition.lcdui.Canvas.FIRE) {
            return onSelect();
        }
        if (action == javax.microedition.lcdui.Canvas.LEFT) {
            return onLeft();
        }
        if (action == javax.microedition.lcdui.Canvas.RIGHT) {
            return onRight();
        }
        if (items != null && (action == javax.microedition.lcdui.Canvas.UP || action == javax.microedition.lcdui.Canvas.DOWN)) {
            // The selection wraps. UP adds length - 1, which is -1 mod length: with 4 items, UP
            // from 0 gives 3 and DOWN from 3 gives 0.
            selected = (selected + (action == javax.microedition.lcdui.Canvas.UP ? items.length - 1 : 1)) % items.length;
            return true;
        }
        return false;
    }

    public boolean handlePointer(PointerEvent event) {
        // Widgets get the touch first; rows only see touches that no widget took.
        if (super.handlePointer(event)) {
            return true;
        }
        // Rows act on the press; the release is ignored.
        if (items == null || event.released) {
            return false;
        }
        for (int i = 0; i < items.length; i++) {
            // Each row's hit band is two line heights tall, starting one line height above its y,
            // so neighbouring bands touch but never overlap. With a screen 240 tall and a line
            // height of 16, row 0 sits at 80 and takes y 64 to 95.
            int top = itemY(i) - GameState.mainFont.getLineHeight();
            if (event.y >= top && event.y < top + 2 * GameState.mainFont.getLineHeight()) {
                selected = i;
                return onSelect();
            }
        }
        return false;
    }

    private int itemY(int i) {
        // Rows start a third of the way down and are two line heights apart.
        return GameState.screenHeight / 3 + i * 2 * GameState.mainFont.getLineHeight();
    }

    /**
     * Draws the title and the list, the selected row on a bar.
     */
    public void paint() {
        TextRenderer.draw(title, GameState.screenWidth / 2, GameState.screenHeight / 10, 3, 0);
        for (int i = 0; items != null && i < items.length; i++) {
            if (i == selected) {
                Graphics.setColor(0x3F9EDE);
                // The bar is one line height plus 2 pixels above and below, centred on the row's
                // y.
                Graphics.fillRect(0, itemY(i) - GameState.mainFont.getLineHeight() / 2 - 2, GameState.screenWidth, GameState.mainFont.getLineHeight() + 4);
            }
            TextRenderer.draw(items[i], GameState.screenWidth / 2, itemY(i), 3, 0);
        }
    }

    public boolean onBuy() {
        // Unless overridden, the left soft key does what fire does.
        return onSelect();
    }

    public boolean onSelect() {
        // The default hooks return false: the key is not consumed.
        return false;
    }

    public boolean openHelp() {
        return false;
    }

    public boolean onLeft() {
        return false;
    }

    public boolean onRight() {
        return false;
    }
}
