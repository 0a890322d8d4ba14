/*
 * Plays one race through the real screens in name order, each test going on from where the last
 * stopped: choosing the car, the launch, shifting, nitro, pausing, the finish and payout, then a
 * second race broken off by turning the phone. The shared hud and Stage's sprites carry the race
 * from test to test.
 */
package dormerix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.core.GameState;
import dormerix.gfx.ImageLoader;
import dormerix.hud.DifficultyMenu;
import dormerix.hud.DriveHud;
import dormerix.hud.MainMenuScreen;
import dormerix.hud.MenuScreen;
import dormerix.hud.PauseMenu;
import dormerix.hud.RaceResultScreen;
import dormerix.hud.TierMenu;
import dormerix.hud.TitleScreen;
import dormerix.system.Phone;
import dormerix.ui.ScreenManager;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One race played with the keys from the game's start to its result, then a race turned sideways.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RaceTest {
    /**
     * The race screen from the first test, compared by identity in later ones.
     */
    private static DriveHud hud;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start("Glu-Locale: en");
    }

    /**
     * Lets the race run, answering the tutorial hints with OK as a player does, until the
     * condition holds.
     */
    private static void driveUntil(Phone.Condition condition) {
        // Polls every 5 ms with a 30 s real-time limit, pressing FIRE on any DifficultyMenu so the
        // hints never stall the race.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            if (Phone.screen() instanceof DifficultyMenu) {
                Phone.key(Phone.FIRE);
            }
            assertTrue("the race went on too long", System.currentTimeMillis() < end);
            Phone.sleep(5);
        }
    }

    private static Sprite player() {
        return Stage.playerSprite;
    }

    @Test
    public void a_raceMenuStartsTheRaceWithTheChosenCar() {
        // Owning car 2 makes the race menu list two cars, and its second entry starts the race
        // with car 2.
        CarDatabase.carBought[2] = true;
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.LEFT_SOFT);
        assertEquals(2, ((MenuScreen) Phone.screen()).items.length);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.screen() instanceof DriveHud);
        hud = (DriveHud) Phone.screen();
        assertEquals(4, GameState.currentState);
        assertEquals(2, CarDatabase.selectedCar);
        assertTrue(player().isStarting());
    }

    @Test
    public void b_countdownRevsTheEngineAndALaunchInTheGreenBandIsPerfect() throws Exception {
        // Before the throttle is held the engine idles at 1000 rpm; holding it from popup stage 2
        // through the launch gives a perfect start and popup stage 3, and afterwards the throttle
        // widget shows the image loaded from that path.
        Phone.waitFor(() -> Phone.screen() instanceof DifficultyMenu, 3000);
        Phone.key(Phone.FIRE);
        assertSame(hud, Phone.screen());
        assertEquals(1000, player().getRpm());
        Phone.waitFor(() -> Popups.stage.id == 2, 6000);
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(player().getRpm() > 1000);
        Phone.waitFor(() -> !player().isStarting(), 3000);
        Phone.release(Phone.LEFT_SOFT);
        assertEquals(3, Popups.stage.id);
        assertEquals(1, Stage.perfectStarts);
        Object lever = Phone.field(hud.findWidget(ScreenManager.THROTTLE_ID), "image");
        assertSame(ImageLoader.load("/drazek_off.png"), lever);
    }

    @Test
    public void c_shiftsAreScoredByTheRpmBand() {
        // Taps only inside 7400 to 7560 rpm, within the perfect band, until one shift is perfect
        // or sixth gear is reached.
        while (Stage.perfectShifts == 0 && player().getGear() < 6) {
            driveUntil(() -> Phone.screen() == hud && player().getTime() > 1000 && player().getRpm() >= 7400 && player().getRpm() < 7560);
            Phone.key(Phone.LEFT_SOFT);
        }
        assertEquals(1, Stage.perfectShifts);
        assertEquals(6, EffectPlayer.effect.id);
        assertEquals(Stage.shiftTaps, RaceStats.shifts);
        assertTrue(player().getGear() > 1 && player().getSpeed() > 0);
        // Meanwhile the opponent has moved past x 280.
        assertTrue(Stage.opponentSprite.posX > 280);
    }

    @Test
    public void d_nitroBoostsWhileNitroIsLeft() throws Exception {
        // The first press of key 1 starts a boost and leaves one nitro, the second uses it, and
        // once none is left widget 110 is disabled and the key changes nothing.
        driveUntil(() -> Phone.screen() == hud && player().racer.boostLeft == 0);
        Phone.key('1');
        assertTrue(player().racer.boostLeft > 0);
        assertEquals(1, player().getNitroCount());
        driveUntil(() -> Stage.nitroReady);
        Phone.key('1');
        assertEquals(0, player().getNitroCount());
        driveUntil(() -> Stage.nitroReady);
        assertEquals(Boolean.FALSE, Phone.field(hud.findWidget(110), "enabled"));
        Phone.key('1');
        assertTrue(Stage.nitroReady);
    }

    @Test
    public void e_pauseStopsTheRaceAndResumeGoesBackToIt() {
        // The pause menu freezes race time for 300 ms, and FIRE resumes the same hud with the
        // clock moving again within a second.
        driveUntil(() -> Phone.screen() == hud);
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(Phone.screen() instanceof PauseMenu);
        int time = player().getTime();
        Phone.sleep(300);
        assertEquals(time, player().getTime());
        Phone.key(Phone.FIRE);
        assertSame(hud, Phone.screen());
        Phone.waitFor(() -> player().getTime() > time, 1000);
    }

    @Test
    public void f_finishShowsTheOutcomeAndTheResultPays() throws Exception {
        int cash = CarDatabase.playerCash;
        // Shifts at 7400 rpm or above until the player finishes.
        driveUntil(() -> {
            if (Phone.screen() == hud && player().getRpm() >= 7400 && !player().racer.finished) {
                Phone.key(Phone.LEFT_SOFT);
            }
            return player().racer.finished;
        });
        Phone.settle();
        assertTrue(Popups.stage.id == 9 || Popups.stage.id == 10);
        // Once the player has finished, the hud stops running and drops its throttle widget before
        // the result screen comes.
        assertEquals(Boolean.FALSE, Phone.field(hud, "running"));
        assertNull(hud.findWidget(ScreenManager.THROTTLE_ID));
        Phone.waitFor(() -> Phone.screen() instanceof RaceResultScreen, 10000);
        assertTrue(Stage.opponentSprite.posX > Stage.maxDistance && Stage.opponentSprite.getGear() > 1);
        int playerTime = player().getTime();
        // A finish time equal to the opponent's counts as a win and shows popup 9, a loss shows 10
        // and pays a tenth of the prize.
        boolean won = playerTime <= Stage.opponentSprite.getTime();
        assertEquals(won ? 9 : 10, Popups.stage.id);
        int prize = won ? CarDatabase.prizeEasy[0] : CarDatabase.prizeEasy[0] / 10;
        // Each perfect start adds 200, each perfect shift 100 and each good shift 50, so one
        // perfect start and two perfect shifts give 400.
        int bonus = Stage.perfectStarts * 200 + Stage.perfectShifts * 100 + Stage.goodShifts * 50;
        assertEquals(cash + prize + bonus, CarDatabase.playerCash);
        assertEquals(won ? 1 : 0, CarDatabase.ladderWins[0]);
        assertEquals(playerTime, CarDatabase.bestTime);
        assertEquals(1, CarDatabase.raceCount);
        assertEquals(3, CarDatabase.tutorialStep);
        // The left title names the winner: You, or the opponent's car.
        assertEquals(won ? "You" : "Sport Sedan", Phone.field(Phone.screen(), "leftTitle"));
        Phone.key(Phone.LEFT_SOFT);
        assertTrue(Phone.screen() instanceof TierMenu);
    }

    @Test
    public void g_landscapeDuringARaceFallsBackToTheTitle() {
        // Turning sideways mid-race falls back to the title screen, which ignores FIRE until the
        // phone is upright; then FIRE reaches the main menu, unpaused.
        Phone.key(Phone.FIRE);
        Phone.key(Phone.LEFT_SOFT);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.screen() instanceof DriveHud);
        Phone.turn(320, 240);
        assertTrue(Phone.screen() instanceof TitleScreen);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.screen() instanceof TitleScreen);
        Phone.turn(240, 320);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.screen() instanceof MainMenuScreen);
        assertEquals(3, GameState.currentState);
        assertFalse(GameState.paused);
    }
}
