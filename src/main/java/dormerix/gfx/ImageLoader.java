/*
 * Loads images from resource paths and keeps each one in a path-keyed Hashtable, so later loads of
 * that path return the same Image until clearCache empties the table.
 */
package dormerix.gfx;

import java.util.Hashtable;

/**
 * Loads images from the application's resources, keeping each one by its path.
 */
public final class ImageLoader {
    private static Hashtable cache = new Hashtable();

    public static Image load(String path) {
        Image image = (Image) cache.get(path);
        if (image == null) {
            try {
                image = new Image(javax.microedition.lcdui.Image.createImage(path));
            } catch (java.io.IOException e) {
                // A failed read is never cached, so the next load of that path tries again.
                throw new RuntimeException("image " + path + ": " + e);
            }
            cache.put(path, image);
        }
        return image;
    }

    public static void preload(String path) {
        load(path);
    }

    public static void clearCache() {
        cache.clear();
    }
}
