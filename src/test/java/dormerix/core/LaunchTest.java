/*
 * Starts the game once with only the demo flag and checks, in name order, the launch state, the
 * demo flag, pausing on hide, choosing a language and the landscape notice. Each test goes on from
 * the screen and settings the one before left.
 */
package dormerix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import dormerix.game.CarDatabase;
import dormerix.hud.LanguageScreen;
import dormerix.hud.LevelSelectScreen;
import dormerix.hud.TierMenu;
import dormerix.system.Application;
import dormerix.system.Phone;
import dormerix.system.Strings;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The game started with no Glu-Locale, and a demo flag that has no URL.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LaunchTest {
    @BeforeClass
    public static void start() throws Exception {
        // No locale property is given, so the language screen comes up, and the demo flag has no
        // URL to go with it.
        Phone.start("Glu-Demo-Enabled: true");
    }

    @Test
    public void a_launchLoadsEverythingAndShowsTheLanguageScreen() {
        assertTrue(Phone.screen() instanceof LanguageScreen);
        assertNotNull(GameState.getFont(0));
        assertNotNull(GameState.getFont(1));
        assertEquals(12, CarDatabase.carCount);
        // Index 11 is the last of the 12 cars.
        assertNotNull(CarDatabase.getCar(11).nameKey);
        assertEquals(3, GameState.currentState);
        assertEquals("/mainmenu.mid", GameState.music.playing);
    }

    @Test
    public void b_demoFlagWithoutUrlStaysOff() {
        assertFalse(GameState.demoEnabled);
    }

    @Test
    public void c_hidingPausesAndShowingResumesWithMusic() {
        // Making another displayable current hides the game, which pauses and stops the music;
        // showing the game again resumes both.
        Display display = Display.getDisplay(Application.getInstance());
        display.setCurrent(new Form("call"));
        Phone.waitFor(() -> GameState.music.playing == null, 5000);
        assertTrue(GameState.paused);
        assertTrue(Application.instance.isInBackground());
        assertEquals(null, GameState.music.playing);
        display.setCurrent(Application.instance);
        Phone.waitFor(() -> !GameState.paused, 2000);
        assertFalse(Application.instance.isInBackground());
        assertEquals("/mainmenu.mid", GameState.music.playing);
        // With interrupted set before hiding, the game still resumes but leaves the music off and
        // clears the flag.
        Application.instance.interrupted = true;
        display.setCurrent(new Form("call"));
        Phone.waitFor(() -> GameState.paused, 5000);
        display.setCurrent(Application.instance);
        Phone.waitFor(() -> !GameState.paused, 2000);
        assertEquals(null, GameState.music.playing);
        assertFalse(Application.instance.interrupted);
    }

    @Test
    public void d_choosingALanguageShowsTheNextScreenInIt() {
        // The second entry of the language list sets language 1, and the next screen's title comes
        // out in French.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.screen() instanceof LevelSelectScreen);
        assertEquals(1, Strings.language);
        assertEquals("Choix de catégorie", ((dormerix.hud.MenuScreen) Phone.screen()).title);
    }

    @Test
    public void e_landscapeShowsTheNoticeAndTakesNoInput() throws Exception {
        // In landscape FIRE is ignored and the notice lines, joined with spaces, match the notice
        // text with its line breaks turned into spaces; upright again, the same key goes on.
        Phone.turn(320, 240);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.screen() instanceof LevelSelectScreen);
        assertEquals(Phone.text("ID_NO_LANDSCAPE").replace('\n', ' '), join((Vector) Phone.field(GameState.class, "noticeLines")));
        Phone.turn(240, 320);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.screen() instanceof TierMenu);
    }

    /**
     * Joins with one space between lines and none at the ends; an empty vector gives an empty
     * string.
     */
    private static String join(Vector lines) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            text.append(i > 0 ? " " : "").append(lines.elementAt(i));
        }
        return text.toString();
    }
}
