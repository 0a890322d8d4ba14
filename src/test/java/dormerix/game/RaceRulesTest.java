/*
 * Loads a stage without running its race and drives the game's rules directly: shift and launch
 * scoring by rpm, opponent strength by speed scale, prize money by mode, tier and outcome, and
 * tier unlocks after gang battle wins. The tests share the loaded stage and the career counters.
 */
package dormerix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.hud.ContinueScreen;
import dormerix.hud.DriveHud;
import dormerix.hud.RaceResultScreen;
import dormerix.hud.TierMenu;
import dormerix.system.Phone;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules a race rests on, on a race that the game loads but does not run.
 */
public class RaceRulesTest {
    /**
     * The result screen of the latest result call, kept so a test can continue from it.
     */
    private static RaceResultScreen lastResult;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start("Glu-Locale: en");
        // Loading the stage creates the player and opponent sprites the tests reach through Stage.
        Stage.loadBackground();
        Stage.layers = new LayerSet();
        Stage.loadStage();
    }

    @Test
    public void shiftsAreScoredByTheirRpmBand() {
        DriveHud hud = new DriveHud();
        Racer racer = Stage.playerSprite.racer;
        // With the start over, a tap at racer time 1000 is refused, and from time 2000 it counts
        // as a shift.
        racer.starting = false;
        racer.time = 1000;
        assertFalse(hud.handleTap());
        racer.time = 2000;
        // rpm, perfect shifts, good shifts, effect
        int[][] bands = {{7400, 1, 0, 6}, {7700, 1, 0, 6}, {7101, 0, 1, 7}, {7399, 0, 1, 7}, {7701, 0, 1, 7},
            {7850, 0, 1, 7}, {7851, 0, 0, 8}, {7100, 0, 0, -1}};
        // Each row starts from zero counts, effect -1 and gear 1, so one tap is scored alone: 7400
        // to 7700 is perfect with effect 6, 7101 to 7399 and 7701 to 7850 good with effect 7, 7851
        // neither with effect 8, and 7100 plays nothing, yet every tap counts and shifts up one
        // gear.
        for (int i = 0; i < bands.length; i++) {
            Stage.shiftTaps = 0;
            Stage.perfectShifts = 0;
            Stage.goodShifts = 0;
            EffectPlayer.effect.id = -1;
            racer.gear = 1;
            racer.rpm = bands[i][0];
            assertTrue(hud.handleTap());
            assertEquals("rpm " + bands[i][0], bands[i][1], Stage.perfectShifts);
            assertEquals("rpm " + bands[i][0], bands[i][2], Stage.goodShifts);
            assertEquals("rpm " + bands[i][0], bands[i][3], EffectPlayer.effect.id);
            assertEquals(1, Stage.shiftTaps);
            assertEquals(2, racer.gear);
        }
    }

    @Test
    public void onlyALaunchInTheGreenBandIsAPerfectStart() {
        // A launch at 4000 to 5499 rpm is perfect, 3999 and 5500 are not, and the car leaves its
        // start either way.
        int[][] launches = {{3999, 0}, {4000, 1}, {5499, 1}, {5500, 0}};
        for (int i = 0; i < launches.length; i++) {
            Sprite car = new Sprite();
            car.init(0, 400, 470, false);
            car.racer.rpm = launches[i][0];
            Stage.perfectStarts = 0;
            car.onPhaseChange();
            assertEquals("rpm " + launches[i][0], launches[i][1], Stage.perfectStarts);
            assertFalse(car.isStarting());
        }
    }

    /**
     * Runs an AI car in 30 ms steps until it wins and returns its time; every AI parameter here is
     * set from the one scale.
     */
    private static int raceTime(float speedScale) {
        Sprite car = new Sprite();
        car.init(1, 280, 430, true);
        car.racer.setAiParams(speedScale, 1.0F - speedScale, 1.0F - speedScale, speedScale, 0.0F, 0.0F);
        car.racer.setSkill(speedScale);
        car.onPhaseChange();
        while (!car.racer.hasWon()) {
            car.update(30);
        }
        return car.getTime();
    }

    @Test
    public void theOpponentIsStrongerAsTheSpeedScaleRises() {
        assertTrue(raceTime(1.0F) < raceTime(0.5F));
        assertTrue(raceTime(0.5F) < raceTime(0.2F));
    }

    /**
     * Runs the result screen of a race with these times and returns the cash it paid.
     */
    private static int result(int mode, int tier, int stage, int playerTime, int opponentTime) {
        // Bonuses are zeroed so the cash change is the prize alone; building the result screen
        // settles the race and pays.
        Stage.gameMode = mode;
        Stage.currentTier = tier;
        Stage.stageIndex = stage;
        Stage.subStageIndex = stage;
        Stage.perfectStarts = 0;
        Stage.perfectShifts = 0;
        Stage.goodShifts = 0;
        Stage.playerSprite.racer.time = playerTime;
        Stage.opponentSprite.racer.time = opponentTime;
        int cash = CarDatabase.playerCash;
        lastResult = new RaceResultScreen();
        return CarDatabase.playerCash - cash;
    }

    @Test
    public void theResultPaysByModeAndTierAndATieIsAWin() {
        // Cup mode pays prizeChallenge on a win in tier 1 and a tenth of prizeHard on a loss in
        // tier 2; mode 0 pays from battlePrizes0 or battlePrizes2 by tier; equal times of 10000
        // count as a win and become the best time.
        assertEquals(CarDatabase.prizeChallenge[2], result(CarDatabase.cupMode, 1, 2, 10000, 10500));
        assertEquals(1, CarDatabase.ladderWins[1]);
        assertEquals(CarDatabase.prizeHard[1] / 10, result(CarDatabase.cupMode, 2, 1, 10500, 10000));
        assertEquals(0, CarDatabase.ladderWins[2]);
        assertEquals(CarDatabase.battlePrizes0[1] / 10, result(0, 0, 1, 10500, 10000));
        assertEquals(0, CarDatabase.battleWins[0]);
        assertEquals(CarDatabase.battlePrizes2[3], result(0, 2, 3, 10000, 10000));
        assertEquals(1, CarDatabase.battleWins[2]);
        assertEquals(10000, CarDatabase.bestTime);
    }

    @Test
    public void enoughGangBattleWinsUnlockTheNextTierButATieShowsNoContinueScreen() {
        // One win short, the next win unlocks tier 1 and continuing passes through ContinueScreen;
        // a tie also unlocks tier 2 but continues straight to TierMenu.
        CarDatabase.battleWins[0] = CarDatabase.winsRequired - 1;
        result(0, 0, 2, 10000, 10001);
        assertTrue(CarDatabase.tierUnlocked[1]);
        lastResult.continueToNext();
        Phone.waitFor(() -> Phone.screen() instanceof ContinueScreen, 2000);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.screen() instanceof TierMenu);
        CarDatabase.battleWins[1] = CarDatabase.winsRequired - 1;
        result(0, 1, 2, 10000, 10000);
        assertTrue(CarDatabase.tierUnlocked[2]);
        lastResult.continueToNext();
        Phone.settle();
        assertTrue(Phone.screen() instanceof TierMenu);
    }
}
