/*
 * Walks the menus, the car shop and the save from the game's start in name order. Each test starts
 * on the screen the last one left, and cash, bought cars and settings carry over to the final
 * restart check.
 */
package dormerix.hud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.core.GameState;
import dormerix.game.CarDatabase;
import dormerix.game.Stage;
import dormerix.screens.Screen;
import dormerix.system.Application;
import dormerix.system.Phone;
import dormerix.system.Strings;
import dormerix.ui.Panel;
import dormerix.ui.ScreenManager;
import dormerix.ui.Widget;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The menus, the car shop and the saved career, played with the keys from the game's start.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenusTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start("Glu-Locale: en");
    }

    /**
     * Casts the current screen, so it holds only while a menu is shown.
     */
    private static MenuScreen menu() {
        return (MenuScreen) Phone.screen();
    }

    /**
     * Reads the panel's wrapped lines and rejoins them with single spaces so they can be compared
     * with the whole text.
     */
    private static String panelText(Screen screen, String panelField) throws Exception {
        Vector lines = (Vector) Phone.field(Phone.field(screen, panelField), "lines");
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            text.append(i > 0 ? " " : "").append(lines.elementAt(i));
        }
        return text.toString();
    }

    @Test
    public void a_mainMenuOffersPlayOptionsHelpAndExit() {
        // Help is the third main menu item, reached with two DOWNs, and FIRE there goes back to
        // the main menu.
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(Phone.screen() instanceof MainMenuScreen);
        assertArrayEquals(new String[] {"Play", "Options", "Help", "Exit"}, menu().items);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.screen() instanceof LevelSelectScreen);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.screen() instanceof HelpMenu);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.screen() instanceof MainMenuScreen);
    }

    @Test
    public void b_musicSwitchIsKeptAfterARestart() {
        // UP from Help lands on Options.
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.screen() instanceof OptionsScreen);
        assertEquals("Music: on", menu().items[0]);
        Phone.key(Phone.FIRE);
        assertEquals("Music: off", menu().items[0]);
        assertNull(GameState.music.playing);
        // Reloading the saved strings shows the music switch was stored, not just changed in
        // memory.
        Strings.init();
        Strings.load();
        assertFalse(Strings.musicEnabled);
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(Phone.screen() instanceof MainMenuScreen);
    }

    @Test
    public void c_onlyUnlockedTiersCanBeChosen() {
        // The second tier is listed as locked and FIRE on it keeps the tier list; UP and FIRE open
        // tier 1.
        Phone.key(Phone.FIRE);
        assertEquals("Tier 2 - Locked", menu().items[1]);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.screen() instanceof LevelSelectScreen);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.screen() instanceof TierMenu);
        assertEquals("Tier 1", menu().title);
    }

    @Test
    public void d_tierMenuOpensLadderGangBattleAndShopAndGoesBack() {
        // Ladder is the first tier item, gang battle one down and the shop two down; each pair of
        // soft keys leaves the submenu again before the next DOWN.
        Phone.key(Phone.FIRE);
        assertTrue(Phone.screen() instanceof LadderMenu);
        Phone.key(Phone.LEFT_SOFT);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.screen() instanceof GangBattleMenu);
        Phone.key(Phone.LEFT_SOFT);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.screen() instanceof CarMenu);
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(Phone.screen() instanceof TierMenu);
        // The right soft key on the tier menu goes back to the tier list, where the next test
        // starts.
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(Phone.screen() instanceof LevelSelectScreen);
    }

    @Test
    public void e_ladderShowsItsStageAndLeadsToHelpAndTheRaceMenu() throws Exception {
        // Opening the ladder sets cup mode and the first easy speed scale, and its panel holds the
        // ladder description.
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        Screen ladder = Phone.screen();
        assertTrue(ladder instanceof LadderMenu);
        assertEquals(CarDatabase.cupMode, Stage.gameMode);
        assertEquals(CarDatabase.speedEasy[0], Stage.speedScale, 0.0F);
        assertEquals(Phone.text("TID_LADDER_DESC"), panelText(ladder, "menuPanel"));
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(Phone.screen() instanceof HelpMenu);
        // Help text taller than its box scrolls: after about 3000 ms Panel gives 3000 * 20 / 1000
        // - 40 = 20 px, past the rest at the top.
        Phone.sleep(3000);
        assertTrue(((Panel) Phone.field(Phone.screen(), "panel")).getOffset() > 0);
        Phone.key(Phone.FIRE);
        assertSame(ladder, Phone.screen());
        // FIRE on the ladder opens BuyMenu, and the right soft key leaves it.
        Phone.key(Phone.FIRE);
        assertTrue(Phone.screen() instanceof BuyMenu);
        Phone.key(Phone.RIGHT_SOFT);
    }

    @Test
    public void f_gangBattleShowsItsStageAndLeadsToHelpAndTheRaceMenu() throws Exception {
        // Seven wins put gang battle on the last stage with that stage's speed scale; the wins are
        // reset at the end so later tests start from none.
        CarDatabase.battleWins[0] = 7;
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Screen battle = Phone.screen();
        assertTrue(battle instanceof GangBattleMenu);
        assertEquals(0, Stage.gameMode);
        assertEquals(CarDatabase.stageCount - 1, Stage.stageIndex);
        assertEquals(CarDatabase.speedScale0[CarDatabase.stageCount - 1], Stage.speedScale, 0.0F);
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(Phone.screen() instanceof HelpMenu);
        Phone.key(Phone.FIRE);
        assertSame(battle, Phone.screen());
        // Here the left soft key opens BuyMenu.
        Phone.key(Phone.LEFT_SOFT);
        assertTrue(Phone.screen() instanceof BuyMenu);
        Phone.key(Phone.RIGHT_SOFT);
        CarDatabase.battleWins[0] = 0;
    }

    @Test
    public void g_carShopBrowsesAllCarsBothWays() throws Exception {
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Screen shop = Phone.screen();
        // The shop starts on the first car, with no left soft key shown.
        assertEquals("City Hatch", Phone.field(shop, "title"));
        assertNull(((ScreenManager) shop).findWidget(ScreenManager.THROTTLE_ID));
        // LEFT from the first car shows a tier 3 car, and RIGHT returns to the first.
        Phone.key(Phone.LEFT);
        assertEquals("Prototype X", Phone.field(shop, "title"));
        assertEquals("Tier 3", Phone.field(shop, "tierText"));
        Phone.key(Phone.RIGHT);
        // A touch two pixels inside widget 101 steps to the next car, which does show the left
        // soft key.
        Widget next = ((ScreenManager) shop).findWidget(101);
        Phone.touch(next.x + 2, next.y + 2);
        assertEquals(1, Phone.field(shop, "carIndex"));
        assertTrue(((ScreenManager) shop).findWidget(ScreenManager.THROTTLE_ID) != null);
    }

    @Test
    public void h_buyingChecksCashBeforeTierThenPays() throws Exception {
        Screen shop = Phone.screen();
        // Car 1 costs more than the cash on hand, so the left soft key shows the not-enough-cash
        // message, and FIRE returns to the shop.
        Phone.key(Phone.LEFT_SOFT);
        assertTrue(Phone.screen() instanceof MessageMenu);
        assertEquals(Phone.text("TID_NOT_ENOUGH_CASH1_DESC"), panelText(Phone.screen(), "panel"));
        Phone.key(Phone.FIRE);
        assertSame(shop, Phone.screen());
        // Three RIGHTs reach car 4, which is also too dear; with 50000 cash it fails on tier
        // instead, so cash is checked first.
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.LEFT_SOFT);
        assertEquals(Phone.text("TID_NOT_ENOUGH_CASH1_DESC"), panelText(Phone.screen(), "panel"));
        Phone.key(Phone.FIRE);
        CarDatabase.playerCash = 50000;
        Phone.key(Phone.LEFT_SOFT);
        assertEquals(Phone.text("TID_WRONG_TIER_DESC"), panelText(Phone.screen(), "panel"));
        Phone.key(Phone.FIRE);
        // Back on car 1, buying succeeds and takes 4000 from the 50000, and the left soft key
        // disappears once the car is owned.
        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT_SOFT);
        assertSame(shop, Phone.screen());
        assertTrue(CarDatabase.carBought[1]);
        assertEquals(46000, CarDatabase.playerCash);
        assertNull(((ScreenManager) shop).findWidget(ScreenManager.THROTTLE_ID));
    }

    @Test
    public void i_careerIsKeptAfterARestart() {
        // Career values are set by hand so the save has known values to restore.
        CarDatabase.tierUnlocked[1] = true;
        CarDatabase.ladderWins[0] = 2;
        CarDatabase.battleWins[0] = 1;
        CarDatabase.bestTime = 12345;
        CarDatabase.experience = 500;
        CarDatabase.raceCount = 2;
        CarDatabase.tutorialStep = 3;
        // Three right soft keys back out to the main menu, where UP and FIRE stop the application.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(Phone.screen() instanceof MainMenuScreen);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        assertFalse(Application.instance.isRunning());
        // After resetting to the defaults with 3000 cash, loading the save returns 1 and restores
        // the cash and car from the purchase test, the career values and the music switch.
        CarDatabase.init();
        Strings.init();
        assertEquals(3000, CarDatabase.playerCash);
        assertEquals(1, GameState.loadApplicationData());
        Strings.load();
        assertEquals(46000, CarDatabase.playerCash);
        assertTrue(CarDatabase.carBought[1]);
        assertTrue(CarDatabase.tierUnlocked[1]);
        assertEquals(2, CarDatabase.ladderWins[0]);
        assertEquals(1, CarDatabase.battleWins[0]);
        assertEquals(12345, CarDatabase.bestTime);
        assertEquals(500, CarDatabase.experience);
        assertEquals(2, CarDatabase.raceCount);
        assertEquals(3, CarDatabase.tutorialStep);
        assertEquals(1, CarDatabase.purchaseCount);
        assertFalse(Strings.musicEnabled);
    }
}
