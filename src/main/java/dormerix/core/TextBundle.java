package dormerix.core;

import java.util.Hashtable;

/**
 * The game's texts in one language, read from a resource where each line holds a key and its
 * text in the six languages, separated by '|': KEY|en|fr|de|it|es|pt. "\n" in a text is a line
 * break.
 */
public final class TextBundle {
    private Hashtable texts = new Hashtable();

    /**
     * Language 0 is English and 5 Portuguese, read from column language + 1. A line with too few
     * columns stores nothing for its key, so get returns the key itself. When a key is repeated,
     * the later line wins.
     */
    public static TextBundle load(String path, int language) {
        TextBundle bundle = new TextBundle();
        String data = Font.readResource(path);
        int start = 0;
        while (data != null && start < data.length()) {
            int end = data.indexOf('\n', start);
            if (end < 0) {
                end = data.length();
            }
            String line = data.substring(start, end);
            start = end + 1;
            int column = 0;
            int from = 0;
            String key = null;
            // The <= also visits the empty column after a trailing bar: "K|a|" gives K, a and "".
            while (from <= line.length()) {
                int bar = line.indexOf('|', from);
                if (bar < 0) {
                    bar = line.length();
                }
                if (column == 0) {
                    key = line.substring(from, bar).trim();
                } else if (column == language + 1) {
                    // With language 1, "GO|Go|Allez|..." stores "Allez" under "GO".
                    bundle.texts.put(key, unescape(line.substring(from, bar).trim()));
                }
                column++;
                from = bar + 1;
            }
        }
        return bundle;
    }

    private static String unescape(String text) {
        int i;
        // Replaces the two characters backslash and n with a real line break, repeating until none
        // are left.
        while ((i = text.indexOf("\\n")) >= 0) {
            text = text.substring(0, i) + "\n" + text.substring(i + 2);
        }
        return text;
    }

    /**
     * The text of the key in the loaded language; a key with no text is returned as it is.
     */
    public String get(int language, String key) {
        String text = (String) texts.get(key);
        return text == null ? key : text;
    }
}
