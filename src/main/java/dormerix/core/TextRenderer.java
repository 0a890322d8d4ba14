package dormerix.core;

import java.util.Vector;

/**
 * Draws text in the game fonts with MIDP anchors, and breaks text into lines.
 */
public final class TextRenderer {
    /**
     * Anchors are the MIDP ones (HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16, BOTTOM 32), so 3
     * centres the text on (x, y), 17 hangs it below a centre point, 20 from a top-left corner and
     * 24 from a top-right corner.
     */
    public static void draw(String text, int x, int y, int anchor, int fontId) {
        Font font = GameState.getFont(fontId);
        if (text == null || font == null) {
            return;
        }
        int lineHeight = font.getLineHeight();
        int start = 0;
        // The <= draws one line even for "" and an empty last line after a trailing '\n'.
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end);
            int left = x;
            int top = y;
            if ((anchor & 1) != 0) {
                left -= font.stringWidth(line) / 2;
            } else if ((anchor & 8) != 0) {
                left -= font.stringWidth(line);
            }
            if ((anchor & 2) != 0) {
                top -= font.getHeight() / 2;
            } else if ((anchor & 32) != 0) {
                top -= font.getHeight();
            }
            javax.microedition.lcdui.Graphics g = dormerix.gfx.Graphics.g;
            g.setFont(font.systemFont);
            g.setColor(font.color);
            // Anchor 20 (TOP|LEFT), because the offsets above already apply the requested anchor.
            g.drawString(line, left, top, 20);
            y += lineHeight;
            start = end + 1;
        }
    }

    /**
     * Breaks the text into lines no wider than maxWidth where it can, at spaces (each counted as
     * spaceWidth) and at line breaks.
     */
    public static Vector wrapText(String text, int spaceWidth, int maxWidth, int fontId) {
        Font font = GameState.getFont(fontId);
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        int lineWidth = 0;
        int start = 0;
        while (start < text.length()) {
            int end = start;
            while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\n') {
                end++;
            }
            String word = text.substring(start, end);
            int wordWidth = font.stringWidth(word);
            // The break comes before a word that would pass maxWidth together with its space. A
            // line that is still empty keeps even an over-wide word.
            if (line.length() > 0 && lineWidth + spaceWidth + wordWidth > maxWidth) {
                lines.addElement(line.toString());
                line.setLength(0);
                lineWidth = 0;
            }
            if (line.length() > 0) {
                line.append(' ');
                lineWidth += spaceWidth;
            }
            line.append(word);
            lineWidth += wordWidth;
            // A line break ends the line after the word it follows.
            if (end < text.length() && text.charAt(end) == '\n') {
                lines.addElement(line.toString());
                line.setLength(0);
                lineWidth = 0;
            }
            start = end + 1;
        }
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
        return lines;
    }
}
