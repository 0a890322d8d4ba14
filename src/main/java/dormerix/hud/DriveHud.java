/*
 * Draws the in-race HUD and turns input into driving actions. drawHud shows the stage timer. While
 * running it also shows the gear, the speed, an rpm needle and four lamps on a panel centred at
 * the top. update feeds the throttle widget into the player sprite, and taps on the left soft key
 * shift up and score the shift by rpm. runCommand is how outside code changes this screen. Command
 * 4 clears running, which stops panel drawing, taps, pausing and nitro; commands 5–7 open a
 * difficulty menu.
 */
package dormerix.hud;

import dormerix.core.GameState;
import dormerix.core.KeyEvent;
import dormerix.core.TextRenderer;
import dormerix.ui.ControlButton;
import dormerix.ui.ScreenManager;
import dormerix.ui.Widget;
import dormerix.gfx.Graphics;
import dormerix.gfx.Image;
import dormerix.gfx.ImageLoader;
import dormerix.game.EffectPlayer;
import dormerix.game.SoundPlayer;
import dormerix.game.Stage;
import dormerix.system.Resources;

/**
 * Heads-up display for the drive / stage gameplay screen.
 * Shows speedometer, tachometer, timer, and input controls.
 */
public final class DriveHud extends ScreenManager
{
    private Image timerImage;
    private Image gearBackground;
    private Image startPanel;
    private Image gearsPanel;
    /**
     * Cleared only by runCommand(3); while false, neither key '1' nor widget 110 can fire nitro.
     */
    private boolean nitroEnabled;
    /**
     * Cleared only by runCommand(4) and never set again here, so after that the HUD draws just the
     * timer.
     */
    private boolean running;
    /**
     * Fractions of startPanel's width and height that place the speed text; its x is also the
     * pivot x of the rpm needle.
     */
    private float speedTextXFactor = 0.5f;
    private float speedTextYFactor = 0.66406250f;
    /**
     * One entry per lamp index 0–3 used by drawLamp, as fractions of the start panel's size; all
     * four share one y.
     */
    private float[] lampXFactors = new float[] {
      0.41210938f,
      0.45507812f,
      0.49414062f,
      0.546875f
    };
    private float[] lampYFactors = new float[] {
      0.93359375f,
      0.93359375f,
      0.93359375f,
      0.93359375f
    };
    /**
     * Above 1, so the needle pivot lies below the panel's bottom edge. The inner factor is the
     * larger one, so the drawn segment is the tip part farther from the pivot.
     */
    private float needleCenterYFactor = 1.1132812f;
    private float needleInnerRadius = 0.84375f;
    private float needleOuterRadius = 0.65625f;
    private Image lampOff;
    private Image lampBlue;
    private Image lampGreen;
    private Image lampRed;
    private Image[] leverImages;
    private Image[] leverSmallImages;
    /**
     * Null when the soft-key lookup finds nothing or after runCommand(4); every use in this class
     * checks for null first.
     */
    private Widget throttleControl;

    public DriveHud()
    {
        id = 1001;
        nitroEnabled = true;
        running = true;
        timerImage = ImageLoader.load("/timer_hud.png");
        gearBackground = ImageLoader.load("/gear_bg.png");
        startPanel = ImageLoader.load("/deska_start.png");
        gearsPanel = ImageLoader.load("/deska_gears.png");
        lampOff = ImageLoader.load("/lampka_off.png");
        lampBlue = ImageLoader.load("/lampka_on_blue.png");
        lampGreen = ImageLoader.load("/lampka_on_green.png");
        lampRed = ImageLoader.load("/lampka_on_red.png");
        leverImages = new Image[] {
          ImageLoader.load("/drazek_off.png"),
          ImageLoader.load("/drazek.png")
        };
        leverSmallImages = new Image[] {
          ImageLoader.load("/drazek_s_off.png"),
          ImageLoader.load("/drazek_s.png")
        };
        Image nitroBtn = ImageLoader.load("/nitro_s.png");
        // The nitro button sits one twentieth of the screen width from the left edge and is
        // centred vertically on its own image height.
        int nitroX = GameState.screenWidth / 20;
        int nitroY = GameState.screenHeight / 2 - nitroBtn.getHeight() / 2;
        // Widget id 110 is what findWidget(110) and onKeyChanged's keyCode 110 refer to elsewhere
        // in this class.
        ControlButton nitroBtnControl = new ControlButton(
          nitroX, nitroY, "/nitro_s.png", "/nitro_n.png", "/nitro_n.png", 110
        );
        nitroBtnControl.setListener(this);
        addWidget(nitroBtnControl);
        setSoftKeys(
          ImageLoader.load("/pedal_gazu.png"),
          ImageLoader.load("/pedal_gazu_s.png"),
          Resources.pauseKeyImage,
          Resources.pauseKeyPressedImage
        );
        // Looked up after setSoftKeys, the same order runCommand(1) keeps when it swaps the
        // soft-key images.
        throttleControl = findWidget(THROTTLE_ID);
    }

    /**
     * Positions a lamp relative to the start panel centred on screen, even when the gears panel is
     * shown, plus a third of the blue lamp's width.
     */
    private void drawLamp(int index, Image lampImg)
    {
        int offset = lampBlue.getWidth() / 3;
        Graphics.drawImage(lampImg,
          GameState.screenWidth / 2 - startPanel.getWidth() / 2 + (int)(lampXFactors[index] * startPanel.getWidth()) + offset,
          (int)(lampYFactors[index] * startPanel.getHeight()), 3
        );
    }

    public final void onStart()
    {
    }

    public final void drawHud()
    {
        int x = GameState.screenWidth;
        // The timer image is drawn at the right edge of the screen; the text is centred on the
        // image's middle.
        Graphics.drawImage(timerImage, x,0,24);
        int textX = x - timerImage.getWidth() / 2;
        int textY = timerImage.getHeight() / 2;
        int time = Stage.getPlayerSprite().getTime();
        int ms = time %1000;
        // build a string describing seconds with milliseconds, to be shown
        // in a scoreboard like a stop watch
        String timeStr;
        // Pads milliseconds to three digits: a time of 5007 gives "5.007", 5070 gives "5.070" and
        // 12345 gives "12.345".
        if (ms < 10)
        {
            timeStr = time / 1000 +".00" + ms;
        }
        else if (ms < 100)
        {
            timeStr = time / 1000 + ".0" + ms;
        }
        else
        {
            timeStr = time / 1000 + "." + ms;
        }
        timeStr = GameState.mainFont.format(timeStr);
        TextRenderer.draw(timeStr, textX,textY, 3, 0);
        if (running)
        {
            // The gear box sits just left of the centred start panel, centred on that panel's left
            // edge, and the gear number is drawn at its x.
            x = x / 2 - startPanel.getWidth() / 2 - gearBackground.getWidth() / 2;
            Graphics.drawImage(gearBackground, x,0,17);
            TextRenderer.draw(GameState.mainFont.format(Stage.getPlayerSprite().getGear() + ""),
              x, timerImage.getHeight() / 2, 3, 0
            );
            if (Stage.playerSprite.isStarting())
            {
                Graphics.drawImage(startPanel, GameState.screenWidth / 2,0,17);
            }
            else
            {
                Graphics.drawImage(gearsPanel, GameState.screenWidth / 2,0,17);
            }
            // x is reused for the speed text here, and the needle below pivots on this same x.
            x = GameState.screenWidth / 2 - startPanel.getWidth() / 2 + (int)(speedTextXFactor * startPanel.getWidth());
            textY = (int)(speedTextYFactor * startPanel.getHeight());
            TextRenderer.draw(
              GameState.mainFont.format(Stage.getPlayerSprite().getSpeed() + ""),
              x, textY, 3, 0
            );
            // Maps rpm linearly onto a 110-degree sweep: 0 rpm gives 235°, 4000 gives 180° and
            // 8000 gives 125°, and higher rpm keeps turning past that.
            float angleDeg = 235f - Stage.getPlayerSprite().getRpm() / 8000f * 110f;
            float needleAngle = (float)Math.toRadians(angleDeg);
            int needleY = (int)(needleCenterYFactor * startPanel.getHeight());
            float innerRadius = needleInnerRadius * startPanel.getHeight();
            float outerRadius = needleOuterRadius * startPanel.getHeight();
            // Sine drives x and cosine drives y, so 180° points straight up. With a panel height
            // of 100 at 4000 rpm, the pivot is at y 111, and the line runs from y 27 to y 46.
            int needleX1 = (int)(x + innerRadius * Math.sin(needleAngle));
            int needleY1 = (int)(needleY + innerRadius * Math.cos(needleAngle));
            int needleX2 = (int)(x + outerRadius * Math.sin(needleAngle));
            int needleY2 = (int)(needleY + outerRadius * Math.cos(needleAngle));
            Graphics.setColor(0xffffff);
            Graphics.drawLine(needleX1,needleY1, needleX2, needleY2);
            // In the start phase the lamps guide the launch. Lamps 0–2 light blue at 2500, 3000
            // and 3500 rpm, and lamp 3 is green only from 4000 up to but excluding 5500.
            if (Stage.playerSprite.isStarting())
            {
                int rpm;
                rpm = Stage.playerSprite.getRpm();
                if ((rpm < 2500))
                {
                    drawLamp(0, lampOff);
                    drawLamp(1, lampOff);
                    drawLamp(2, lampOff);
                }
                else if ((rpm < 3000))
                {
                    drawLamp(0, lampBlue);
                    drawLamp(1, lampOff);
                    drawLamp(2, lampOff);
                }
                else if ((rpm < 3500))
                {
                    drawLamp(0, lampBlue);
                    drawLamp(1, lampBlue);
                    drawLamp(2, lampOff);
                }
                else
                {
                    drawLamp(0, lampBlue);
                    drawLamp(1, lampBlue);
                    drawLamp(2, lampBlue);
                }
                if ((rpm < 4000) || (rpm >= 5500))
                {
                    drawLamp(3, lampOff);
                }
                else
                {
                    drawLamp(3, lampGreen);
                }
            }
            else
            {
                // driving state: determine lamp colors based on rpm
                int rpm;
                rpm = Stage.playerSprite.getRpm();
                // Only the green band [7400, 7700) gives the throttle lever its lit images (index
                // 1); every other band puts back the unlit set.
                if ((rpm >= 7400) && (rpm < 7700))
                {
                    drawLamp(3, lampGreen);
                    if (throttleControl != null)
                    {
                        throttleControl.setLeverImages(leverImages[1], leverSmallImages[1], leverImages[1]);
                    }
                }
                else if ((rpm >= 7100) && (rpm < 7400))
                {
                    drawLamp(3, lampBlue);
                    if (throttleControl != null)
                    {
                        throttleControl.setLeverImages(leverImages[0], leverSmallImages[0], leverImages[0]);
                    }
                }
                else if (rpm >= 7700)
                {
                    drawLamp(3, lampRed);
                    if (throttleControl != null)
                    {
                        throttleControl.setLeverImages(leverImages[0], leverSmallImages[0], leverImages[0]);
                    }
                }
                else
                {
                    drawLamp(3, lampOff);
                    if (throttleControl != null)
                    {
                        throttleControl.setLeverImages(leverImages[0], leverSmallImages[0], leverImages[0]);
                    }
                }
                // Lamps 0–2 fill in at 6000, 6500 and 7000 rpm as a shift-light bar.
                if (rpm < 6000)
                {
                    drawLamp(0, lampOff);
                    drawLamp(1, lampOff);
                    drawLamp(2, lampOff);
                }
                else if (rpm < 6500)
                {
                    drawLamp(0, lampBlue);
                    drawLamp(1, lampOff);
                    drawLamp(2, lampOff);
                }
                else if (rpm < 7000)
                {
                    drawLamp(0, lampBlue);
                    drawLamp(1, lampBlue);
                    drawLamp(2, lampOff);
                }
                else
                {
                    drawLamp(0, lampBlue);
                    drawLamp(1, lampBlue);
                    drawLamp(2, lampBlue);
                }

            }
        }
    }

    /**
     * While starting, holding the throttle revs the engine and releasing it lets the revs fall.
     * Afterwards the throttle is disabled for the first 1000 ms of stage time.
     */
    public final void update(int delta)
    {
        // frameTime is the inherited counter; it is advanced before any early exit so it counts
        // every frame.
        frameTime += delta;
        if (Stage.getPlayerSprite().isStarting())
        {
            // The throttle is read every frame rather than on key events, so holding the widget
            // keeps setThrottle(true) until it is released or the start ends.
            if (throttleControl != null && throttleControl.isPressed())
            {
                Stage.getPlayerSprite().setThrottle(true);
            }
            else
            {
                Stage.getPlayerSprite().setThrottle(false);
            }
        }
        else if (throttleControl != null)
        {
            if (Stage.getPlayerSprite().getTime() < 1000)
            {
                throttleControl.setEnabled(false);
            }
            else
            {
                throttleControl.setEnabled(true);
            }
        }
    }

    public final void onStop()
    {
    }

    /**
     * A tap counts only while running, past the start and beyond 1000 ms. Every counted tap bumps
     * shiftTaps and shifts the player up, whatever the rpm.
     */
    public final boolean handleTap()
    {
        if ((running) && (!Stage.getPlayerSprite().isStarting()) && (Stage.getPlayerSprite().getTime() > 1000))
        {
            Stage.shiftTaps++;
            int rpm;
            rpm = Stage.getPlayerSprite().getRpm();
            // Bands: [7400, 7700] gives perfectShifts, effect 6 and sound 3. (7100, 7400) and (7700,
            // 7850] give goodShifts and effect 7. Above 7850 gives effect 8 with no score. At or below
            // 7100 there is no effect.
            if ((rpm >= 7400) && (rpm <= 7700))
            {
                Stage.perfectShifts++;
                // All shift effects last 1000 and are centred on the screen; only the perfect band
                // also plays a sound.
                EffectPlayer.play(6, 1000, GameState.screenWidth / 2, GameState.screenHeight / 2);
                SoundPlayer.play(3);
            }
            else if ((rpm > 7100) && (rpm < 7400))
            {
                Stage.goodShifts++;
                EffectPlayer.play(7, 1000, GameState.screenWidth / 2, GameState.screenHeight / 2);
            }
            else if ((rpm > 7700) && (rpm <= 7850))
            {
                Stage.goodShifts++;
                EffectPlayer.play(7, 1000, GameState.screenWidth / 2, GameState.screenHeight / 2);
            }
            else if (rpm > 7850)
            {
                EffectPlayer.play(8, 1000, GameState.screenWidth / 2, GameState.screenHeight / 2);
            }        
            Stage.getPlayerSprite().shiftUp();
            // Returns true for every counted tap, even when no band matched, so the key counts as
            // handled.
            return true;
        }
        return false;
    }

    /**
     * Shows a new PauseMenu with this HUD as its parent; refused once running is cleared.
     */
    public final boolean openPauseMenu()
    {
        if (running)
        {
            PauseMenu pause = new PauseMenu();
            pause.setParent(this);
            ScreenManager.show(pause);
            return true;
        }
        return false;
    }

    /**
     * On a press, held keys are reset first, then the left soft key taps, the right one pauses and
     * any other key goes to handleKey. Releases only reach the soft-key release handlers.
     */
    public final boolean handleEvent(KeyEvent event)
    {
        if (!event.released)
        {
            resetKeys();

            if (event.keyCode == GameState.leftSoftKey)
            {
                return handleTap();
            }
            if (event.keyCode == GameState.rightSoftKey)
            {
                return openPauseMenu();
            }

            return handleKey(event.keyCode);
        }

        if (event.keyCode == GameState.leftSoftKey)
        {
            return releaseLeft();
        }
        if (event.keyCode == GameState.rightSoftKey)
        {
            return releaseRight();
        }

        return false;
    }

    public final boolean handleKey(int keyCode)
    {
        // key '1' fires the nitro
        int nitroCount;
        // Nitro fires only while nitro is enabled, the HUD is running, Stage.nitroReady is set and at
        // least one nitro is left. Clearing nitroReady blocks a repeat until it is set again.
        if (((keyCode == '1') && (nitroEnabled))
          && (running) && (Stage.nitroReady))
        {
            nitroCount = Stage.getPlayerSprite().getNitroCount();
            if (nitroCount > 0)
            {
                runCommand(2);
                Stage.nitroReady = false;
                findWidget(110).setVisible(true);
            }
        }
        // Returns false even when nitro fired, so the key press is never reported as handled.
        return false;
    }

    public final boolean onKeyChanged(int keyCode, boolean pressed)
    {
        // The base class sees the key change first, and its result is ignored.
        super.onKeyChanged(keyCode,pressed);

        int nitroCount;
        if (pressed)
        {
            // The same nitro rule as key '1' in handleKey, triggered here by pressing the
            // on-screen button whose id is 110.
            if (((keyCode == 110) && (nitroEnabled))
             && (running && Stage.nitroReady))
            {
                if ((nitroCount = Stage.getPlayerSprite().getNitroCount()) > 0)
                {
                    runCommand(2);
                    Stage.nitroReady = false;
                    findWidget(110).setVisible(true);
                }
            }
        }
        else if (!pressed)
        {
            resetKeys();
        }

        return false;
    }

    public final void runCommand(int cmd)
    {
        switch (cmd)
        {
            default:
                break;
            // Swaps in the lever images and fetches the throttle widget again, since it is read
            // from the soft keys just set.
            case 1:
                setSoftKeys(leverImages[0], leverImages[1], Resources.pauseKeyImage, Resources.pauseKeyPressedImage);
                throttleControl = findWidget(THROTTLE_ID);
                break;
            case 2:
                 break;
            case 3:
                findWidget(110).setEnabled(false);
                nitroEnabled = false;
                break;
            // Ends the race screen's interactivity: soft keys are removed, the throttle becomes
            // null so update only advances frameTime, and the nitro button is disabled.
            case 4:
                running = false;
                setSoftKeys(null, null, null, null);
                throttleControl = null;
                findWidget(110).setEnabled(false);
                break;
            // Cases 5–7 open a DifficultyMenu for 0, 1 or 2 with this HUD as parent.
            case 5:
                DifficultyMenu diff1 = new DifficultyMenu(0);
                diff1.setParent(this);
                ScreenManager.show(diff1);
                break;
            case 6:
                DifficultyMenu diff2 = new DifficultyMenu(1);
                diff2.setParent(this);
                ScreenManager.show(diff2);
                break;
            case 7:
                DifficultyMenu diff3 = new DifficultyMenu(2);
                diff3.setParent(this);
                ScreenManager.show(diff3);
                break;
        }
    }
}
