/*
 * Holds the game's shared state in static fields and drives every frame. initGame does the
 * one-time loading of fonts, strings, car data, sound, music and locale, then opens the language
 * screen or level select. Later calls only restore visibility and music. paintFrame runs once per
 * frame and does four things in order: it measures elapsed time, updates and paints the current
 * screen (and dataManager in state 4 on screen id 1001), counts down the demo, and hands queued
 * pointer and key events to the screen before falling back to dataManager. It then switches to the
 * next screen once the current one reports it has finished.
 */
package dormerix.core;

import dormerix.game.AppData;
import dormerix.game.CarDatabase;
import dormerix.game.SoundPlayer;
import dormerix.hud.LanguageScreen;
import dormerix.hud.LevelSelectScreen;
import dormerix.hud.MainMenuScreen;
import dormerix.hud.OptionsScreen;
import dormerix.logic.GameLogic;
import dormerix.system.Application;
import dormerix.system.Strings;

import java.util.Random;
import java.util.Vector;

public final class GameState {
    public static int screenWidth;
    public static int screenHeight;
    public static boolean fontsLoaded;
    public static Font mainFont;
    private static Font hudFont;
    public static TextBundle texts;
    public static dormerix.system.MusicPlayer music;
    public static int leftSoftKey;
    public static int rightSoftKey;
    public static boolean demoEnabled;
    private static boolean hasTickedFlag;
    private static long startTime;
    private static boolean upsellFlag;
    private static String upsellUrl;
    /**
     * While true, paintFrame subtracts each frame's elapsed milliseconds from demoTimeLeft.
     */
    public static boolean timerRunning;
    public static boolean upsellEnabled;
    private static String demoUrl;
    /**
     * Milliseconds of demo left, starting at -1. It only counts down while demoEnabled and
     * timerRunning are set and the demo has not expired, and it is clamped at 0.
     */
    public static int demoTimeLeft;
    /**
     * paintFrame does not decrease it. With upsellEnabled set, a value of zero or below ends the
     * demo and is clamped to 0.
     */
    public static int demoFramesLeft;
    private static boolean usingDefaultLocale;
    /**
     * True until initGame finishes its one-time loading. initGame and resume use it to choose
     * between loading and resuming.
     */
    private static boolean firstRun;
    public static boolean paused;
    private static Random random;
    /**
     * Makes the first painted frame count as zero elapsed time and start the frame clock from that
     * moment.
     */
    private static boolean firstFrame;
    public static boolean gameReady;
    /**
     * Set by loadApplicationData. The update and draw calls in paintFrame assume it has already
     * been set.
     */
    public static GameLogic dataManager;
    private static long lastFrameTime;
    private static long accumulatedTime;
    /**
     * State 3 is the one isInMenu reports. paintFrame runs dataManager's update and draw only in
     * state 4.
     */
    public static int currentState;
    private static long fpsWindowStart;
    private static int fpsCounter;
    private static long frameTimestamp;
    private static Vector noticeLines;
    /**
     * Nothing in this class clears it once set, so the demo countdown stops for good.
     */
    private static boolean demoExpired;

    public static long timeMillis() {
        return System.currentTimeMillis();
    }

    public static boolean isInMenu() {
        // State 3 is set by showMainMenu, by a successful loadApplicationData and by Stage when a
        // race ends. playMusicForState picks the menu tune from it.
        return (currentState == 3);
    }

    /**
     * Id 0 gives mainFont and id 1 gives hudFont. Any other id, or either id before initGame has
     * loaded the fonts, gives null.
     */
    public static Font getFont(int id) {
        switch (id) {
            case 0:
                return mainFont;
            case 1:
                return hudFont;
            default:
                return null;
        }
    }

    public static boolean isLandscape() {
        // A square screen counts as portrait.
        return screenWidth > screenHeight;
    }

    /**
     * paintFrame calls this when a landscape frame arrives on screen id 1001 outside state 3.
     */
    public static void showTitleScreen() {
        dormerix.hud.TitleScreen titleScreen = new dormerix.hud.TitleScreen();
        titleScreen.setReturnScreen(null);
        dormerix.screens.Screen.setCurrent(titleScreen);
    }

    public static void showMainMenu() {
        // The state is set before the switch, so isInMenu is already true for the new screen.
        currentState = 3;
        dormerix.screens.Screen.setCurrent(new MainMenuScreen());
    }

    public static void showLevelSelect() {
        LevelSelectScreen levelSelect = new LevelSelectScreen();
        dormerix.screens.Screen.setCurrent(levelSelect);
    }

    public static void showOptions() {
        dormerix.screens.Screen.setCurrent(new OptionsScreen());
    }

    /**
     * Each switch is turned back off when its URL property is missing, because the && reads the
     * URL only when the switch is on. For example, DemoEnabled true with no DemoURL leaves
     * demoEnabled false.
     */
    public static void loadPromoSettings() {
        if ((upsellFlag = Application.getInstance().getProperty("UpsellEnabled", false)) && (upsellUrl = Application.getInstance().getProperty("UpsellURL", null)) == null) {
            upsellFlag = false;
        }
        if ((demoEnabled = Application.getInstance().getProperty("DemoEnabled", false)) && (demoUrl = Application.getInstance().getProperty("DemoURL", null)) == null) {
            demoEnabled = false;
        }
    }

    /**
     * On the first call it loads everything once and picks the first screen. On later calls it
     * marks the application visible and restarts music unless the app was interrupted, then clears
     * that flag. Both paths end unpaused.
     */
    public static void initGame() {
        if (firstRun) {
            GameState.mainFont = new Font();
            GameState.mainFont.load("/font.txt");
            GameState.hudFont = new Font();
            GameState.hudFont.load("/hud_font.txt");
            // A fixed seed gives the same random sequence on every run.
            GameState.random.setSeed(10000000L);
            Strings.init();
            Strings.load();
            CarDatabase.init();
            SoundPlayer.init();
            GameState.music.init();
            // A missing locale property reads as the text NULL, and then the player chooses a
            // language on LanguageScreen.
            String loc = Application.getInstance().getProperty("Glu-Locale", "NULL");
            if (loc.compareTo("NULL") == 0) {
                GameState.usingDefaultLocale = true;
            } else {
                GameState.usingDefaultLocale = false;
                // An unrecognised locale code falls back to language 0, the same as en.
                Strings.language = 0;
                if (loc.compareTo("en") == 0) {
                    Strings.language = 0;
                }
                if (loc.compareTo("fr") == 0) {
                    Strings.language = 1;
                }
                if (loc.compareTo("de") == 0) {
                    Strings.language = 2;
                }
                if (loc.compareTo("it") == 0) {
                    Strings.language = 3;
                }
                if (loc.compareTo("es") == 0) {
                    Strings.language = 4;
                }
                if (loc.compareTo("pt") == 0) {
                    Strings.language = 5;
                }
            }
            // The bundle is loaded only after the language is settled, because it is read for
            // Strings.language.
            GameState.texts = TextBundle.load("/gameTexts.EEE", Strings.language);
            // These properties replace anything loadPromoSettings read, using the same rule: a
            // switch goes off when its URL is missing.
            if ((upsellFlag = Application.getInstance().getProperty("Glu-Upsell-Enabled", false)) && (upsellUrl = Application.getInstance().getProperty("Glu-Upsell-URL", null)) == null) {
                upsellFlag = false;
            }
            if ((demoEnabled = Application.getInstance().getProperty("Glu-Demo-Enabled", false)) && (demoUrl = Application.getInstance().getProperty("Glu-Demo-URL", null)) == null) {
                demoEnabled = false;
            }
            dormerix.system.Resources.init();
            GameState.lastFrameTime = System.currentTimeMillis();
            GameState.accumulatedTime = 0L;
            GameState.gameReady = true;
            // Cleared before the first screen is chosen, so every later call takes the resume
            // branch.
            GameState.firstRun = false;
            if (GameState.usingDefaultLocale) {
                dormerix.screens.Screen.setCurrent(new LanguageScreen());
            } else {
                showLevelSelect();
            }
        } else {
            Application.instance.visible = true;
            // Music is not restarted when the return follows an interruption.
            if (GameState.music != null && !Application.instance.interrupted) {
                playMusicForState();
            }
            // Cleared after the check, so the next return without an interruption plays music
            // again.
            Application.instance.interrupted = false;
        }
        GameState.paused = false;
    }

    /**
     * Returns 0 and leaves currentState unchanged when AppData.load returns 0. Otherwise it enters
     * state 3 and returns 1. dataManager is assigned in both cases.
     */
    public static int loadApplicationData() {
        dataManager = new AppData();
        if (dataManager.load() == 0) {
            return 0;
        }
        System.out.println("ApplicationData.loadApp()... OK");
        currentState = 3;
        return 1;
    }

    public static boolean isGameActive() {
        if (Application.instance.isRunning()) {
            return true;
        }
        return false;
    }

    public static boolean isBackground() {
        if (Application.instance.isInBackground()) {
            return true;
        }
        return false;
    }

    public static void suspend() {
        // Only sets the flag. paintFrame then skips updating and painting and keeps resetting the
        // frame clock so no time builds up.
        paused = true;
    }

    public static void playMusicForState() {
        // Does nothing while Strings.musicEnabled is off. Otherwise it plays mainmenu.mid in state
        // 3 and skiJump.mid in any other state.
        if (Strings.musicEnabled) {
            if (isInMenu()) {
                music.play("/mainmenu.mid");
            } else {
                music.play("/skiJump.mid");
            }
        }
    }

    public static void resume() {
        GameState.paused = false;
        // Music plays only after initGame's first run, because music.init is called during that
        // run.
        if (!firstRun) {
            playMusicForState();
        }
    }

    public static void releaseResources() {
        // Strings state is saved before the car and sound data are released.
        Strings.save();
        dormerix.game.CarDatabase.release();
        dormerix.game.SoundPlayer.release();
        if (music != null) {
            music.stop();
        }
    }

    public static void clearReadyFlag() {
        gameReady = false;
    }

    public static void paintFrame() {
        screenWidth = Application.instance.getWidth();
        screenHeight = Application.instance.getHeight();
        if (isLandscape()) {
            // Landscape is not supported: show a notice instead of the game.
            InputQueue.clearPointerEvents();
            InputQueue.clearKeyEvents();
            // The two sizes are swapped so screenWidth and screenHeight keep the portrait layout.
            // The drawing below therefore passes screenHeight as the real width.
            screenHeight = Application.instance.getWidth();
            screenWidth = Application.instance.getHeight();
            // Outside state 3, screen id 1001 is replaced by the title screen while the device is
            // rotated.
            if (currentState != 3 && dormerix.screens.Screen.getCurrent() != null && dormerix.screens.Screen.getCurrent().id == 1001) {
                showTitleScreen();
            }
            dormerix.gfx.Graphics.setColor(0);
            dormerix.gfx.Graphics.setClip(0, 0, screenHeight, screenWidth);
            dormerix.gfx.Graphics.fillRect(0, 0, screenHeight, screenWidth);
            // Wraps the notice to the real screen width, with the width of "+" as the second
            // argument. The lines are then drawn centred horizontally, starting at the vertical
            // middle.
            noticeLines = TextRenderer.wrapText(texts.get(Strings.language, "ID_NO_LANDSCAPE"), mainFont.stringWidth("+"), screenHeight, 0);
            int fontHeight = mainFont.getHeight();
            for (int i = 0; i < noticeLines.size(); i++) {
                TextRenderer.draw((String) noticeLines.elementAt(i), screenHeight / 2, i * fontHeight + screenWidth / 2, 17, 0);
            }
            dormerix.gfx.Graphics.flush();
            // Returns before timing, so no time passes on rotated frames. lastFrameTime is not
            // advanced, so the first portrait frame afterwards counts as at most 100 ms.
            return;
        }
        fpsCounter++;
        // The per-second frame count is reset here; the count is not kept.
        if (System.currentTimeMillis() - fpsWindowStart >= 1000L) {
            fpsWindowStart = System.currentTimeMillis();
            fpsCounter = 0;
        }
        long elapsed;
        // On the first frame both timestamps are set to now, so elapsed is 0.
        if (firstFrame) {
            firstFrame = false;
            accumulatedTime = 0L;
            long now = System.currentTimeMillis();
            lastFrameTime = now;
            frameTimestamp = now;
            elapsed = now - lastFrameTime;
        } else {
            frameTimestamp = System.currentTimeMillis();
            // For example, a 250 ms gap between frames counts as 100 ms.
            elapsed = frameTimestamp - lastFrameTime;
            // Frame time is capped at 100 ms.
            if (elapsed > 100L) {
                elapsed = 100L;
            }
        }
        accumulatedTime += elapsed;
        lastFrameTime = frameTimestamp;
        if (!paused) {
            if (!paused) {
                // Game logic updates before the screen and draws before the screen paints, so the
                // screen's output lands on top.
                if (currentState == 4 && dormerix.screens.Screen.getCurrent() != null && dormerix.screens.Screen.getCurrent().id == 1001) {
                    dataManager.update((int) elapsed);
                }
                if (dormerix.screens.Screen.getCurrent() != null) {
                    dormerix.screens.Screen.getCurrent().beginFrame();
                    dormerix.screens.Screen.getCurrent().prepareFrame();
                    dormerix.screens.Screen.getCurrent().update((int) elapsed);
                }
                if (currentState == 4 && dormerix.screens.Screen.getCurrent() != null && dormerix.screens.Screen.getCurrent().id == 1001) {
                    dataManager.draw();
                }
                if (dormerix.screens.Screen.getCurrent() != null) {
                    dormerix.screens.Screen.getCurrent().paint();
                }
                // Effects and overlays paint after the screen, and then the frame is flushed.
                dormerix.game.EffectPlayer.paint();
                dormerix.game.OverlayLayer.paint();
                dormerix.gfx.Graphics.flush();
            } else {
                lastFrameTime = frameTimestamp = System.currentTimeMillis();
                accumulatedTime = 0L;
                if (dormerix.screens.Screen.getCurrent() != null) {
                    dormerix.screens.Screen.getCurrent().beginFrame();
                    dormerix.screens.Screen.getCurrent().prepareFrame();
                    dormerix.screens.Screen.getCurrent().update((int) elapsed);
                }
                if (dormerix.screens.Screen.getCurrent() != null) {
                    dormerix.screens.Screen.getCurrent().paint();
                }
                dormerix.gfx.Graphics.flush();
            }
        } else {
            // While paused, the clock follows real time, so resuming does not produce one long
            // frame.
            lastFrameTime = frameTimestamp = System.currentTimeMillis();
            accumulatedTime = 0L;
        }
        if (demoEnabled && !demoExpired) {
            if (timerRunning) {
                // For example, demoTimeLeft 50 and a 70 ms frame give -20, which is clamped to 0
                // and expires the demo.
                demoTimeLeft -= (int) elapsed;
                if (demoTimeLeft <= 0) {
                    demoTimeLeft = 0;
                    demoExpired = true;
                }
            }
            if (upsellEnabled && demoFramesLeft <= 0) {
                demoFramesLeft = 0;
                demoExpired = true;
            }
        }
        while (true) {
            // Each pointer event goes to the current screen first. dataManager gets it only when
            // the screen did not consume it and the screen id is 1001. Events are removed one by
            // one, and then the queue is cleared.
            PointerEvent pointerEvent = InputQueue.nextPointerEvent(false);
            if (pointerEvent == null) {
                break;
            }
            boolean consumed = false;
            if (dormerix.screens.Screen.getCurrent() != null) {
                consumed = dormerix.screens.Screen.getCurrent().handlePointer(pointerEvent);
            }
            if (!consumed && dataManager != null && dormerix.screens.Screen.getCurrent() != null && dormerix.screens.Screen.getCurrent().id == 1001) {
                dataManager.handlePointer(pointerEvent);
            }
            InputQueue.removePointerEvent();
        }
        InputQueue.clearPointerEvents();
        while (true) {
            // Unconsumed keys fall back to dataManager whatever the screen id is.
            KeyEvent keyEvent = InputQueue.nextKeyEvent(false);
            if (keyEvent == null) {
                break;
            }
            boolean consumed = false;
            if (dormerix.screens.Screen.getCurrent() != null) {
                consumed = dormerix.screens.Screen.getCurrent().handleKey(keyEvent);
            }
            if (!consumed && dataManager != null) {
                dataManager.handleKey(keyEvent);
            }
            InputQueue.removeKeyEvent();
        }
        InputQueue.clearKeyEvents();
        // The screen switch comes after input, so the finishing screen still sees this frame's
        // events. onShow runs only when there is a next screen.
        if (dormerix.screens.Screen.getCurrent() != null && dormerix.screens.Screen.getCurrent().isFinished()) {
            dormerix.screens.Screen next = dormerix.screens.Screen.getCurrent().getNext();
            dormerix.screens.Screen.setCurrent(next);
            if (next != null) {
                next.onShow();
            }
        }
    }

    static {
        // Defaults before initGame: no fonts or texts, demo counters at -1, state 3, and firstRun
        // and firstFrame set.
        GameState.fontsLoaded = false;
        GameState.mainFont = null;
        GameState.hudFont = null;
        GameState.texts = null;
        GameState.music = new dormerix.system.MusicPlayer();
        // The phone's key codes of the left and right soft keys.
        GameState.leftSoftKey = -6;
        GameState.rightSoftKey = -7;
        GameState.hasTickedFlag = false;
        GameState.startTime = 0L;
        GameState.upsellFlag = false;
        GameState.upsellUrl = null;
        GameState.demoEnabled = false;
        GameState.demoExpired = false;
        GameState.timerRunning = false;
        GameState.upsellEnabled = false;
        GameState.demoUrl = null;
        GameState.demoTimeLeft = -1;
        GameState.demoFramesLeft = -1;
        GameState.usingDefaultLocale = false;
        GameState.firstRun = true;
        GameState.paused = false;
        GameState.random = new Random();
        GameState.firstFrame = true;
        GameState.gameReady = false;
        GameState.currentState = 3;
        GameState.fpsWindowStart = 0L;
        GameState.fpsCounter = 0;
        GameState.frameTimestamp = 0L;
        GameState.noticeLines = new Vector();
    }
}
