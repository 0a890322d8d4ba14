/*
 * Shows the screen before a ladder stage: the title with the stage number out of the stage count,
 * a scrolling description panel, a difficulty label with a four-bar meter, and the prize money.
 * The constructor fixes the prize and the layout once. paint reads the current tier and sub-stage
 * each frame and also writes Stage.speedScale as it draws. Fire and the left soft key open the buy
 * menu.
 */
package dormerix.hud;

import dormerix.core.GameState;
import dormerix.core.TextRenderer;
import dormerix.ui.Panel;
import dormerix.ui.ScreenManager;
import dormerix.gfx.Graphics;
import dormerix.gfx.Image;
import dormerix.gfx.ImageLoader;
import dormerix.game.CarDatabase;
import dormerix.game.Stage;
import dormerix.system.Resources;
import dormerix.system.Strings;

public final class LadderMenu extends MenuScreen
{
    private Panel menuPanel;
    private int difficultyY;
    private Image difficultyBar;
    private Image difficultyBarActive;
    private int prizeAmount;

    public LadderMenu()
    {
        difficultyBar = ImageLoader.load("/dificulty_bar.png");
        difficultyBarActive = ImageLoader.load("/dificulty_bar_a.png");
        prizeAmount = 0;
        // The prize comes from the current tier's table, indexed by the wins already taken in that
        // tier; a tier outside 0–2 leaves it at 0.
        if (Stage.currentTier == 0)
        {
            prizeAmount = CarDatabase.prizeEasy[CarDatabase.ladderWins[Stage.currentTier]];
        }
        else if (Stage.currentTier == 1)
        {
            prizeAmount = CarDatabase.prizeChallenge[CarDatabase.ladderWins[Stage.currentTier]];
        }
        else if (Stage.currentTier == 2)
        {
            prizeAmount = CarDatabase.prizeHard[CarDatabase.ladderWins[Stage.currentTier]];
        }
        int panelY;
        panelY = GameState.screenHeight / 2;
        // The panel starts four lines above the screen's middle and spans five lines, plus 20
        // pixels above. With height 320 and 16-pixel lines, panelY is 96 and panelEnd 176, so the
        // bounds start at y 76 with height 100.
        panelY = panelY - 4 * GameState.mainFont.getLineHeight();
        int panelEnd = panelY + 5 * GameState.mainFont.getLineHeight();
        menuPanel = new Panel();
        // The side margin is a fifteenth of the screen width, applied on both sides.
        int margin = GameState.screenWidth / 15;
        menuPanel.setBounds(false, margin, panelY - 20, GameState.screenWidth - 2 * margin, panelEnd - panelY + 20);
        menuPanel.setText(GameState.texts.get(Strings.language, "TID_LADDER_DESC"));
        // The difficulty label sits three text lines above the top of the OK key image.
        difficultyY = GameState.screenHeight - Resources.okKeyImage.getHeight() - 3 * GameState.mainFont.getLineHeight();
        setSoftKeys(Resources.okKeyImage, Resources.okKeyPressedImage, Resources.backKeyImage, Resources.backKeyPressedImage);
    }

    public final void onShow()
    {

    }

    public final void update(int delta)
    {
        frameTime += delta;
        // Advances the description's scroll by the same elapsed time that frameTime gets.
        menuPanel.scroll(delta);
    }

    public final void paint()
    {
       int y = 1 * GameState.screenHeight / 10 + 2;
       TextRenderer.draw(
         GameState.texts.get(Strings.language, "TID_LADDER_TITLE") +
         GameState.mainFont.format(" " + (Stage.subStageIndex + 1) + " / " + CarDatabase.stageCount),
         GameState.screenWidth / 2, y, 3, 0
       );
       menuPanel.draw();
       // Easy values are the defaults, and tiers 1 and 2 replace them. Stage.speedScale is set on
       // every paint, so it follows the tier and sub-stage as they are shown.
       int difficulty = CarDatabase.difficultyEasy[Stage.subStageIndex];
       Stage.speedScale = CarDatabase.speedEasy[Stage.subStageIndex];
       if (Stage.currentTier == 1)
       {
           difficulty = CarDatabase.difficultyChallenge[Stage.subStageIndex];
           Stage.speedScale = CarDatabase.speedChallenge[Stage.subStageIndex];
       }
       else if (Stage.currentTier == 2)
       {
           difficulty = CarDatabase.difficultyHard[Stage.subStageIndex];
           Stage.speedScale = CarDatabase.speedHard[Stage.subStageIndex];
       }
       y = difficultyY;
       int barGap = difficultyBarActive.getWidth() / 8;
       // Centres four bars of width w with gaps of w/8. For w of 32 the gap is 4, the row is 140
       // wide and starts 70 left of centre.
       int barX = GameState.screenWidth / 2 - barGap / 2 - difficultyBarActive.getWidth() - barGap - difficultyBarActive.getWidth();
       // Difficulty n lights the first n+1 bars. A value outside 0–3 draws no label and no bars.
       if (difficulty == 0)
       {
           TextRenderer.draw(GameState.texts.get(Strings.language, "TID_EASY"), GameState.screenWidth / 2, y, 3, 0);
           Graphics.drawImage(difficultyBarActive, barX, y + GameState.mainFont.getLineHeight(), 20);
           barX += difficultyBarActive.getWidth() + barGap;
           Graphics.drawImage(difficultyBar, barX, y + GameState.mainFont.getLineHeight(), 20);
           barX += difficultyBarActive.getWidth() + barGap;
           Graphics.drawImage(difficultyBar, barX, y + GameState.mainFont.getLineHeight(), 20);
           barX += difficultyBarActive.getWidth() + barGap;
           Graphics.drawImage(difficultyBar, barX, y + GameState.mainFont.getLineHeight(), 20);
       }
       else if (difficulty == 1)
       {
           TextRenderer.draw(GameState.texts.get(Strings.language, "TID_CHALLENGING"), GameState.screenWidth / 2, y, 3, 0);
           Graphics.drawImage(difficultyBarActive, barX, y + GameState.mainFont.getLineHeight(), 20);
           barX += difficultyBarActive.getWidth() + barGap;
           Graphics.drawImage(difficultyBarActive, barX, y + GameState.mainFont.getLineHeight(), 20);
           barX += difficultyBarActive.getWidth() + barGap;
           Graphics.drawImage(difficultyBar, barX, y + GameState.mainFont.getLineHeight(), 20);
           barX += difficultyBarActive.getWidth() + barGap;
           Graphics.drawImage(difficultyBar, barX, y + GameState.mainFont.getLineHeight(), 20);
       }
       else if (difficulty == 2)
       {
           TextRenderer.draw(GameState.texts.get(Strings.language, "TID_HARD"), GameState.screenWidth / 2, y, 3, 0);
           Graphics.drawImage(difficultyBarActive, barX, y + GameState.mainFont.getLineHeight(), 20);
           barX += difficultyBarActive.getWidth() + barGap;
           Graphics.drawImage(difficultyBarActive, barX, y + GameState.mainFont.getLineHeight(), 20);
           barX += difficultyBarActive.getWidth() + barGap;
           Graphics.drawImage(difficultyBarActive, barX, y + GameState.mainFont.getLineHeight(), 20);
           barX += difficultyBarActive.getWidth() + barGap;
           Graphics.drawImage(difficultyBar, barX, y + GameState.mainFont.getLineHeight(), 20);
       }
       else if (difficulty == 3)
       {
           TextRenderer.draw(GameState.texts.get(Strings.language, "TID_EXTREME"), GameState.screenWidth / 2, y, 3, 0);
           Graphics.drawImage(difficultyBarActive, barX, y + GameState.mainFont.getLineHeight(), 20);
           barX += difficultyBarActive.getWidth() + barGap;
           Graphics.drawImage(difficultyBarActive, barX, y + GameState.mainFont.getLineHeight(), 20);
           barX += difficultyBarActive.getWidth() + barGap;
           Graphics.drawImage(difficultyBarActive, barX, y + GameState.mainFont.getLineHeight(), 20);
           barX += difficultyBarActive.getWidth() + barGap;
           Graphics.drawImage(difficultyBarActive, barX, y + GameState.mainFont.getLineHeight(), 20);
       }
       // The prize is drawn at the top of the area the OK key image occupies.
       y = GameState.screenHeight - Resources.okKeyImage.getHeight();
       TextRenderer.draw(
         GameState.mainFont.format(prizeAmount + " $"),
         GameState.screenWidth / 2, y, 3, 0
       );
    }

    public final boolean openHelp()
    {
        // Help and buy menus are shown without setParent, unlike the menus DriveHud opens.
        ScreenManager.show(new HelpMenu());
        return true;
    }

    public final boolean onBuy()
    {
        ScreenManager.show(new BuyMenu());
        return true;
    }

    public final boolean isOverlay()
    {
        return false;
    }

    public final boolean isModal()
    {
        return false;
    }

    public final boolean onKeyChanged(int keyCode, boolean pressed)
    {
        // A key the base class consumed stops here; otherwise a release clears held keys and the
        // event is reported as unhandled.
        if (super.onKeyChanged(keyCode, pressed))
        {
            return true;
        }
        if (!pressed)
        {
            resetKeys();
        }
        return false;
    }

    public final boolean isTransparent()
    {
        return false;
    }

    public final boolean isScrollable()
    {
        return false;
    }

    /**
     * Fire opens the buy menu, the same as the left soft key.
     */
    public final boolean onSelect()
    {
        return onBuy();
    }
}
