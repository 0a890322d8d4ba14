/*
 * Holds images that many screens use. init loads them through ImageLoader's path cache, so a
 * second init returns the already cached objects unless that cache was cleared.
 */
package dormerix.system;

import dormerix.gfx.Image;
import dormerix.gfx.ImageLoader;

/**
 * Images that many screens share: the soft keys ok (left: go on), back (right: help, back) and
 * the race's pause (right), each with its pressed form.
 */
public final class Resources {
    public static Image menuBackground;
    public static Image okKeyImage;
    public static Image okKeyPressedImage;
    public static Image backKeyImage;
    public static Image backKeyPressedImage;
    public static Image pauseKeyImage;
    public static Image pauseKeyPressedImage;
    public static Image leftArrowImage;
    public static Image leftArrowPressedImage;
    public static Image rightArrowImage;
    public static Image rightArrowPressedImage;

    /**
     * Must run before any screen that reads these fields; HelpMenu's constructor, for one, takes
     * okKeyImage's height. A missing file throws from load and leaves the later fields as they
     * were.
     */
    public static void init() {
        menuBackground = ImageLoader.load("/menu_bg.png");
        okKeyImage = ImageLoader.load("/sb_ok.png");
        okKeyPressedImage = ImageLoader.load("/sb_ok_s.png");
        backKeyImage = ImageLoader.load("/sb_back.png");
        backKeyPressedImage = ImageLoader.load("/sb_back_s.png");
        pauseKeyImage = ImageLoader.load("/sb_pause.png");
        pauseKeyPressedImage = ImageLoader.load("/sb_pause_s.png");
        leftArrowImage = ImageLoader.load("/arrow_l.png");
        leftArrowPressedImage = ImageLoader.load("/arrow_l_s.png");
        rightArrowImage = ImageLoader.load("/arrow_r.png");
        rightArrowPressedImage = ImageLoader.load("/arrow_r_s.png");
    }
}
