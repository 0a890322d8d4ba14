/*
 * Starts the game with a German locale plus demo and upsell flags and URLs, and checks that the
 * language screen is skipped and the demo flag is on.
 */
package dormerix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.hud.LevelSelectScreen;
import dormerix.hud.MenuScreen;
import dormerix.system.Phone;
import dormerix.system.Strings;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game started with Glu-Locale=de and the demo and upsell settings given.
 */
public class LocaleTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start("Glu-Locale: de", "Glu-Demo-Enabled: true", "Glu-Demo-URL: http://localhost/demo",
            "Glu-Upsell-Enabled: true", "Glu-Upsell-URL: http://localhost/full");
    }

    @Test
    public void localeSkipsTheLanguageScreen() {
        assertTrue(Phone.screen() instanceof LevelSelectScreen);
        // Language index 2 goes with the German locale.
        assertEquals(2, Strings.language);
        assertEquals("Klasse wählen", ((MenuScreen) Phone.screen()).title);
    }

    @Test
    public void demoFlagWithUrlIsOn() {
        // Unlike LaunchTest, the flag comes with a URL here, so it stays on.
        assertTrue(GameState.demoEnabled);
    }
}
