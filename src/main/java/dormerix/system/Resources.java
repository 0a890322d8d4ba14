package dormerix.system;

import dormerix.gfx.Image;
import dormerix.gfx.ImageLoader;

/**
 * Images that many screens share. softKeyImage and softKeyPressedImage are the left soft key (ok,
 * go on), buttonFont and buttonColor the right one (help, back); the race's right soft key
 * (pause) is driveLeftSoftKey and driveRightSoftKey.
 */
public final class Resources {
    public static Image menuBackground;
    public static Image softKeyImage;
    public static Image softKeyPressedImage;
    public static Image buttonFont;
    public static Image buttonColor;
    public static Image driveLeftSoftKey;
    public static Image driveRightSoftKey;
    public static Image leftArrowImage;
    public static Image leftArrowPressedImage;
    public static Image rightArrowImage;
    public static Image rightArrowPressedImage;

    public static void init() {
        menuBackground = ImageLoader.load("/menu_bg.png");
        softKeyImage = ImageLoader.load("/sb_ok.png");
        softKeyPressedImage = ImageLoader.load("/sb_ok_s.png");
        buttonFont = ImageLoader.load("/sb_back.png");
        buttonColor = ImageLoader.load("/sb_back_s.png");
        driveLeftSoftKey = ImageLoader.load("/sb_pause.png");
        driveRightSoftKey = ImageLoader.load("/sb_pause_s.png");
        leftArrowImage = ImageLoader.load("/arrow_l.png");
        leftArrowPressedImage = ImageLoader.load("/arrow_l_s.png");
        rightArrowImage = ImageLoader.load("/arrow_r.png");
        rightArrowPressedImage = ImageLoader.load("/arrow_r_s.png");
    }
}
