package dormerix.core;

import java.io.InputStream;

/**
 * A game font: a MIDP system font described by a small text file (face, style, size, colour,
 * line spacing and, optionally, the characters it can draw).
 */
public final class Font {
    public javax.microedition.lcdui.Font systemFont;
    public int color = 0xffffff;
    private int spacing;
    private String chars;

    /**
     * Reads "key=value" lines. Lines starting with '#' or without '=' are skipped, and unknown
     * keys are ignored. Face, style and size stay 0 when absent, and a missing resource still gets
     * that system font. A malformed number throws NumberFormatException out of load.
     */
    public void load(String path) {
        int face = 0;
        int style = 0;
        int size = 0;
        String text = readResource(path);
        int start = 0;
        while (text != null && start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            // trim also strips a trailing '\r', so files with CRLF line ends read the same.
            String line = text.substring(start, end).trim();
            start = end + 1;
            int eq = line.indexOf('=');
            if (line.startsWith("#") || eq < 0) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();
            if (key.equals("chars")) {
                chars = value;
            } else if (key.equals("color")) {
                // The colour is hex without a prefix: "ff8800" gives 0xff8800.
                color = Integer.parseInt(value, 16);
            } else if (key.equals("face")) {
                face = Integer.parseInt(value);
            } else if (key.equals("style")) {
                style = Integer.parseInt(value);
            } else if (key.equals("size")) {
                size = Integer.parseInt(value);
            } else if (key.equals("spacing")) {
                spacing = Integer.parseInt(value);
            }
        }
        systemFont = javax.microedition.lcdui.Font.getFont(face, style, size);
    }

    /**
     * Reads a UTF-8 resource of the application whole, or returns null when it is missing.
     */
    public static String readResource(String path) {
        try {
            InputStream in = Font.class.getResourceAsStream(path);
            if (in == null) {
                return null;
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // read returns -1 at the end of the stream; the loop also stops on a read of 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public int stringWidth(String s) {
        return systemFont.stringWidth(s);
    }

    public int getHeight() {
        return systemFont.getHeight();
    }

    public int getLineHeight() {
        // The step from one text line to the next: a height of 12 with spacing 2 gives 14 pixels.
        return systemFont.getHeight() + spacing;
    }

    /**
     * The text as this font can draw it: characters it lacks become upper case when that form is
     * drawn, and are dropped otherwise.
     */
    public String format(String s) {
        if (chars == null) {
            return s;
        }
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // With chars "ABC", "abc" becomes "ABC" and "a1" becomes "A". With no chars key, text
            // is returned unchanged.
            if (chars.indexOf(c) < 0) {
                c = Character.toUpperCase(c);
            }
            if (chars.indexOf(c) >= 0) {
                out.append(c);
            }
        }
        return out.toString();
    }
}
