/*
 * Runs one race between the player's car and an opponent. loadStage builds both sprites from the
 * selected car, sets the opponent's AI from speedScale and picks a background by tier. advanceTime
 * then moves the race in short steps through three phases: a 5-second start with popups, the race
 * until both cars pass the end distance, and a 2-second wait before the result screen.
 * drawBackground tiles the backdrop and paints the parallax layers, drawing the opponent just
 * before layer 5 and the player just before layer 6. The camera shared with drawing lives in
 * GameLogic's static fields, which these methods overwrite.
 */
package dormerix.game;

import dormerix.core.GameState;
import dormerix.gfx.Graphics;
import dormerix.gfx.Image;
import dormerix.gfx.ImageLoader;
import dormerix.hud.DriveHud;
import dormerix.hud.RaceResultScreen;
import dormerix.logic.GameLogic;

/**
 * Per-race state for a single stage: two racing sprites, time-driven phase progress, tutorial
 * hints, and parallax background drawing.
 */
public final class Stage {
    /**
     * Track length in world units. Phase 2 is measured past it, and the drawing camera is capped
     * at it.
     */
    public static float maxDistance = 18000.0F;
    /**
     * Camera factors for each layer. Layers 1 and 2 cover 4000 and 15000 units over the whole
     * track, and layers 3 to 7 follow the camera one to one.
     */
    private static float[] layerSpeeds = new float[]{100.0F / maxDistance, 4000.0F / maxDistance, 15000.0F / maxDistance, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static int currentTier = 1;
    public static int gameMode = CarDatabase.startMode;
    public static int stageIndex;
    public static int subStageIndex;
    public static int bonusIndex;
    /**
     * Feeds the opponent's AI: a higher value raises the first and fourth parameters and lowers
     * the second and third.
     */
    public static float speedScale;
    public static int opponentCar;
    public static boolean completed;
    /**
     * 0 before the start (popups at 2, 3, 4 and 5 s), 1 while racing, 2 once both cars are past
     * the end. It starts at 1 here until loadStage sets 0.
     */
    private static int phase;
    /**
     * Milliseconds since the current phase began. It is reset at each phase change.
     */
    private static int phaseTime;
    public static int frameDelta;
    public static DriveHud hud;
    private static boolean resultShown;
    public static LayerSet layers;
    /**
     * Follows the player's position in phase 1. GameLogic.cameraX is derived from it, 250 units
     * behind and capped at maxDistance.
     */
    private static float cameraX = 400.0F;
    public static Sprite playerSprite;
    public static Sprite opponentSprite;
    public static int perfectStarts;
    public static int shiftTaps;
    public static int perfectShifts;
    public static int goodShifts;
    public static boolean nitroReady;
    private static Image background;
    /**
     * Drift of layers 4 to 6, each kept between 0 and 512 by wrapping.
     */
    private static float layer4Offset;
    private static float layer5Offset;
    private static float layer6Offset;

    public static Sprite getPlayerSprite() {
        return playerSprite;
    }

    /**
     * Fits a 480 by 800 design area into the screen at scale 0.4 and centres it. For example, a
     * 240 by 320 screen gives a scaled width of 192, offsetX 24 and offsetY 0.
     */
    public static void loadBackground() {
        GameLogic.scale = 0.4F;
        GameLogic.offsetX = (GameState.screenWidth - GameLogic.scale * 480.0F) / 2.0F;
        GameLogic.offsetY = (GameState.screenHeight - GameLogic.scale * 800.0F) / 2.0F;
        ImageLoader.preload("/gameplay/black.png");
    }

    /**
     * Resets phase, timers and counters for a new race. CarDatabase.selectedCar and speedScale
     * must already be set.
     */
    public static void loadStage() {
        GameLogic.cameraX = 0.0F;
        GameLogic.cameraY = -304.0F;
        phase = 0;
        phaseTime = 0;
        RaceStats.shifts = 0;
        GameLogic.frozen = false;
        resultShown = false;
        cameraX = 400.0F;
        playerSprite = new Sprite();
        playerSprite.init(CarDatabase.selectedCar, cameraX, 470.0F, false);
        int topSpeed = CarDatabase.current().getStat(0);
        int acc = CarDatabase.current().getStat(StatType.acceleration);
        int handling = CarDatabase.current().getStat(StatType.handling);
        int boost = CarDatabase.current().getStat(StatType.boost);
        // Boost lasts 1.5 s plus 0.5 s per boostTime level, so level 2 gives 2.5 s.
        float boostTime = 1.5F + 0.5F * CarDatabase.current().getStatLevel(StatType.boostTime);
        playerSprite.racer.setStats(topSpeed, boost, acc, handling, 1.0F, boostTime);
        // The opponent always uses the next car index, wrapping after the last. Car 11 faces car 0.
        opponentCar = (CarDatabase.selectedCar + 1) % CarDatabase.carCount;
        opponentSprite = new Sprite();
        opponentSprite.init(opponentCar, cameraX - 120.0F, 430.0F, true);
        // For example, speedScale 0.8 gives AI parameters 0.8, 0.2, 0.2, 0.8, then 0 and 0.
        opponentSprite.racer.setAiParams(speedScale, 1.0F - speedScale, 1.0F - speedScale, speedScale, 0.0F, 0.0F);
        opponentSprite.racer.setSkill(speedScale);
        SoundPlayer.stop();
        // A tier other than 0, 1 or 2 keeps the previously loaded background.
        if (currentTier == 0) {
            background = ImageLoader.load("/gameplay/bg_1_1.png");
        } else if (currentTier == 1) {
            background = ImageLoader.load("/gameplay/trasa2/bg.png");
        } else if (currentTier == 2) {
            background = ImageLoader.load("/gameplay/trasa3/bg.png");
        }
        nitroReady = true;
        perfectStarts = 0;
        shiftTaps = 0;
        perfectShifts = 0;
        goodShifts = 0;
        Popups.reset();
        System.out.println("LOAD 2 OK !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");


    }

    public static int getStageCount() {
        return 1;
    }

    /**
     * If the opponent has won, it plays sound 0, shows popup 10 and stops. Otherwise it plays
     * sound 1, adds mode- and tier-dependent sounds on the last stage (mode 0) or the last
     * sub-stage (cup mode), and shows popup 9.
     */
    public static void showStageResult() {
        dormerix.game.SoundPlayer.play(0);
        System.out.println(new StringBuffer("m_nCurrentTier").append(currentTier).toString());
        if (opponentSprite.racer.hasWon()) {
            Popups.show(10, 1000, GameState.screenWidth / 2, GameState.screenHeight / 2);
            return;
        }
        dormerix.game.SoundPlayer.play(1);
        if (gameMode == 0) {
            dormerix.game.SoundPlayer.play(9);
            // Sound 10 and a tier sound play only on the last stage index.
            if (stageIndex == CarDatabase.stageCount - 1) {
                dormerix.game.SoundPlayer.play(10);
                if (currentTier == 0) {
                    dormerix.game.SoundPlayer.play(11);
                } else if (currentTier == 1) {
                    dormerix.game.SoundPlayer.play(12);
                } else if (currentTier == 2) {
                    dormerix.game.SoundPlayer.play(13);
                }
            }
        } else if (gameMode == CarDatabase.cupMode && subStageIndex == CarDatabase.stageCount - 1) {
            dormerix.game.SoundPlayer.play(14);
            if (currentTier == 1) {
                dormerix.game.SoundPlayer.play(15);
            } else if (currentTier == 2) {
                dormerix.game.SoundPlayer.play(15);
                dormerix.game.SoundPlayer.play(16);
            }
        }
        Popups.show(9, 1000, GameState.screenWidth / 2, GameState.screenHeight / 2);
    }

    // Advances the stage by delta milliseconds, in slices of at most MAX_STEP.
    public static void advanceTime(int delta) {

        int MAX_STEP = 30;
        int remainder;
        // The stage moves in slices of at most 30 so that time thresholds and sprite updates
        // never take one large jump. For example, 75 runs as 30, 30, then 15.
        if (delta <= MAX_STEP) {
            advanceStep(delta);
        } else {

            // With an exact multiple, such as 60, it runs 30 and 30 and adds no remainder step.
            for (int i = MAX_STEP; i <= delta; i += MAX_STEP) {
                advanceStep(MAX_STEP);
            }
            if ((remainder = delta % MAX_STEP) > 0) {
                advanceStep(remainder);
            }
        }
        // frameDelta holds the whole, unsplit time for the parallax drift in drawBackground.
        frameDelta = delta;
    }

    /**
     * Each threshold fires in exactly one step, because phaseTime - delta < T <= phaseTime holds
     * only for the step that crosses T. For example, steps ending at 1980 and 2010 fire popup 0
     * only on the second.
     */
    private static void advanceStep(int delta) {
        // While frozen, neither phase time nor popups advance.
        if (GameLogic.frozen) {
            return;
        }
        phaseTime += delta;


        if (phase == 0) {
            playerSprite.update(delta);
            opponentSprite.update(delta);


            // The first tutorial hint comes at 900 ms, only at tutorial step 0, and moves the
            // tutorial to step 1.
            if (CarDatabase.tutorialStep == 0 && phaseTime - delta < 900 && phaseTime >= 900) {
                dormerix.screens.Screen.getCurrent().runCommand(5);
                CarDatabase.tutorialStep = 1;
            }


            if (phaseTime - delta < 2000 && phaseTime >= 2000) {
                Popups.show(0, 800, GameState.screenWidth / 2, GameState.screenHeight / 2 - GameState.screenHeight / 10);
            } else if (phaseTime - delta < 3000 && phaseTime >= 3000) {
                Popups.show(1, 800, GameState.screenWidth / 2, GameState.screenHeight / 2 - GameState.screenHeight / 10);
            } else if (phaseTime - delta < 4000 && phaseTime >= 4000) {
                Popups.show(2, 800, GameState.screenWidth / 2, GameState.screenHeight / 2 - GameState.screenHeight / 10);
            }
            // Reaching 5000 switches to phase 1 and resets phaseTime. This makes the
            // phase-1 thresholds count from the start of that phase.
            if (phaseTime >= 5000) {
                Popups.show(3, 800, GameState.screenWidth / 2, GameState.screenHeight / 2 - GameState.screenHeight / 10);
                phase = 1;
                phaseTime = 0;
                playerSprite.onPhaseChange();
                opponentSprite.onPhaseChange();
                dormerix.screens.Screen.getCurrent().runCommand(1);
            }
        } else if (phase == 1) {
            // The tutorial moves to step 2 at 500 ms into the race and to step 3 at 7000 ms while
            // nitro is ready. Because of the else, both cannot happen in the same step.
            if (CarDatabase.tutorialStep == 1) {
                if (phaseTime - delta < 500 && phaseTime >= 500) {
                    dormerix.screens.Screen.getCurrent().runCommand(6);
                    CarDatabase.tutorialStep = 2;
                }
            } else if (nitroReady && CarDatabase.tutorialStep == 2 && phaseTime - delta < 7000 && phaseTime >= 7000) {
                dormerix.screens.Screen.getCurrent().runCommand(7);
                CarDatabase.tutorialStep = 3;
            }

            playerSprite.update(delta);
            opponentSprite.update(delta);
            cameraX = playerSprite.posX;
            // With maxDistance 18000, this needs the player past 20000 and the opponent past
            // 19000.
            if (playerSprite.posX > maxDistance + 2000.0F && opponentSprite.posX > maxDistance + 1000.0F && phase != 2) {
                phase = 2;
                phaseTime = 0;
            }

        } else if (phase == 2 && phaseTime >= 2000) {
            // resultShown makes sure the result screen is opened only once, even though later
            // steps keep arriving in phase 2.
            if (!resultShown) {
                resultShown = true;
                // State 3 makes isInMenu true, so music chosen afterwards is the menu tune.
                GameState.currentState = 3;
                dormerix.screens.Screen.setCurrent(new RaceResultScreen());
            }
        }


        // Popups advance in every unfrozen step, whatever the phase.
        Popups.update(delta);
    }


    /**
     * Tiles the background from x 0 to the screen edge. For each layer from 1 to 7 it then sets
     * GameLogic.cameraX and draws a window of tiles around it.
     */
    public static void drawBackground() {
        int backgroundWidth = background.getWidth();
        int bgX = 0;

        while (bgX < GameState.screenWidth) {
            Graphics.drawImage(background, bgX, 0, 20);
            bgX += backgroundWidth;
        }

        if (layers != null) {
            for (int layer = 1; layer < 8; ++layer) {
                // The base camera sits 250 units behind cameraX and is capped at maxDistance.
                GameLogic.cameraX = cameraX - 250.0F;
                if (GameLogic.cameraX > maxDistance) {
                    GameLogic.cameraX = maxDistance;
                }
                if (layer == 4) {
                    // Layers 4, 5 and 6 drift at 20, 50 and 90 units per second on top of the
                    // camera, wrapping at 512. For example, a 40 ms frame adds 2 to layer 5.
                    if ((layer4Offset += 20.0F * frameDelta / 1000.0F) > 512.0F) {
                        layer4Offset -= 512.0F;
                    }
                    GameLogic.cameraX += layer4Offset;
                } else if (layer == 5) {
                    if ((layer5Offset += 50.0F * frameDelta / 1000.0F) > 512.0F) {
                        layer5Offset -= 512.0F;
                    }
                    GameLogic.cameraX += layer5Offset;
                } else if (layer == 6) {
                    if ((layer6Offset += 90.0F * frameDelta / 1000.0F) > 512.0F) {
                        layer6Offset -= 512.0F;
                    }
                    GameLogic.cameraX += layer6Offset;
                }
                // Scales the camera by the layer's factor and turns it into a tile index, with
                // tiles 256 units wide. Tiles from index - 4 to index + 4, kept within 0 to 99,
                // are drawn. For example, layer 1 at camera 18000 gives 4000, so index 15 and
                // tiles 11 to 19.
                int tileIndex = (int) (GameLogic.cameraX *= layerSpeeds[layer]) / 256;
                int max = Math.max(tileIndex - 4, 0);
                int min = Math.min(tileIndex + 4, 99);
                // Sprites are drawn with the unscaled camera. The layer's own value is restored
                // before the layer draws, so each sprite sits beneath its layer.
                if (layer == 5) {
                    float savedCameraX = GameLogic.cameraX;
                    GameLogic.cameraX = cameraX - 250.0F;
                    if (GameLogic.cameraX > maxDistance) {
                        GameLogic.cameraX = maxDistance;
                    }
                    opponentSprite.draw();
                    GameLogic.cameraX = savedCameraX;
                } else if (layer == 6) {
                    float savedCameraX = GameLogic.cameraX;
                    GameLogic.cameraX = cameraX - 250.0F;
                    if (GameLogic.cameraX > maxDistance) {
                        GameLogic.cameraX = maxDistance;
                    }
                    playerSprite.draw();
                    GameLogic.cameraX = savedCameraX;
                }
                layers.getLayer(layer).draw(max, min);
            }
        }
        // Resets to the plain camera so Popups and any later drawing use the unscaled value.
        GameLogic.cameraX = cameraX - 250.0f;

        if (GameLogic.cameraX > maxDistance) {
            GameLogic.cameraX = maxDistance;
        }

        Popups.draw();

    }

    static {

        stageIndex = 0;
        subStageIndex = 0;
        bonusIndex = 0;
        speedScale = 1.0F;
        opponentCar = 1;
        completed = false;
        // loadStage sets phase to 0 at the start of each race.
        phase = 1;
        phaseTime = 0;
        frameDelta = 0;
        resultShown = false;
        nitroReady = true;
        layer4Offset = 0.0F;
        layer5Offset = 0.0F;
        layer6Offset = 0.0F;
    }
}
