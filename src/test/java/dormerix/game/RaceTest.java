package dormerix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.hud.BuyMenu;
import dormerix.hud.DifficultyMenu;
import dormerix.hud.DriveHud;
import dormerix.hud.RaceResultScreen;
import dormerix.screens.Screen;
import dormerix.system.Phone;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RaceTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start("Glu-Locale: en");
    }

    @Test
    public void a_debug() {
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.LEFT_SOFT);
        assertTrue(Phone.screen() instanceof BuyMenu);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.screen() instanceof DriveHud);
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end && !(Phone.screen() instanceof RaceResultScreen)) {
            Screen s = Phone.screen();
            if (s instanceof DifficultyMenu) {
                Phone.key(Phone.FIRE);
            }
            if (Stage.playerSprite.getRpm() > 7400 && !Stage.playerSprite.isStarting()) {
                Phone.key(Phone.LEFT_SOFT);
            }
            System.out.println(s + " p=" + Stage.playerSprite.posX + " o=" + Stage.opponentSprite.posX + " rpm=" + Stage.playerSprite.getRpm() + " g=" + Stage.playerSprite.getGear() + " t=" + Stage.playerSprite.getTime());
            Phone.sleep(100);
        }
        assertTrue(Phone.screen() instanceof RaceResultScreen);
    }
}
