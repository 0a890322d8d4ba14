/*
 * Settles a finished race and shows its result. The constructor reads the race outcome from Stage,
 * works out the base prize and the shift bonuses, and updates the career figures in CarDatabase:
 * experience, race count, cash, win counts, tier unlocks and best time. It then saves them and
 * formats every string that will be drawn. update() only advances the frame clock and the four bar
 * animations, and paint() redraws the precomputed strings, so the career figures change once, when
 * the screen is built. On select, continueToNext() uses the advance flag fixed in the constructor
 * to pick the next screen.
 */
package dormerix.hud;

public final class RaceResultScreen
  extends MenuScreen
{
  /**
   * Despite the names, left is the upper pair and right the lower pair in paint(); the constructor
   * puts the winner in the left pair, and a tie counts as a player win.
   */
  private String leftTitle;
  private String rightTitle;
  private String leftTime;
  private String rightTime;
  private String prizeTitle;
  private String prizeValue;
  private String perfectStartTitle;
  private String perfectStartValue;
  private String perfectShiftsTitle;
  private String perfectShiftsValue;
  private String goodShiftTitle;
  private String goodShiftValue;
  private String totalValue;
  private String newBestText;
  /**
   * One labelled bar per prize row, titled from the matching Title field; the matching Value
   * strings are drawn separately in paint() at the right-hand side.
   */
  private dormerix.ui.TitledBar prizeAnim;
  private dormerix.ui.TitledBar perfectStartAnim;
  private dormerix.ui.TitledBar perfectShiftsAnim;
  private dormerix.ui.TitledBar goodShiftAnim;
  /**
   * Set only in the constructor; continueToNext() reads it to choose ContinueScreen over TierMenu.
   */
  private boolean advance = false;

  public RaceResultScreen()
  {
    dormerix.gfx.ImageLoader.clearCache();
    dormerix.system.Resources.menuBackground = dormerix.gfx.ImageLoader.load("/menu_bg.png");
    this.showBackground = true;

    // Update career stats
    dormerix.game.CarDatabase.experience += 250;
    dormerix.game.CarDatabase.raceCount += 1;

    // These tests use >=, so once experience reaches 100000 or the race count reaches 100, the
    // matching sound plays again on every later result screen.
    if ((dormerix.game.CarDatabase.experience >= 100000))
      dormerix.game.SoundPlayer.play(18);
    if ((dormerix.game.CarDatabase.raceCount >= 100))
      dormerix.game.SoundPlayer.play(17);
    // Needs every shift tap to be a perfect shift and at least one perfect start; with zero taps
    // and zero perfect shifts the first test passes on its own, so the perfect start count
    // decides.
    if ((dormerix.game.Stage.shiftTaps == dormerix.game.Stage.perfectShifts) && (dormerix.game.Stage.perfectStarts > 0))
      dormerix.game.SoundPlayer.play(4);

    int prize = 0;
    int opponentCar = dormerix.game.Stage.opponentCar;
    // The formatting below splits these with /1000 and %1000, treating them as milliseconds;
    // throughout the prize code a tie counts as a player win.
    int playerTime = dormerix.game.Stage.playerSprite.getTime();
    int enemyTime = dormerix.game.Stage.opponentSprite.getTime();

    // cupMode is tested before mode 0, so it takes precedence if both match; any other mode falls
    // through to the bonus branch.
    if (dormerix.game.Stage.gameMode == dormerix.game.CarDatabase.cupMode)
    {
      // Sub-stage mode prizes
      if (playerTime <= enemyTime)
      {
        // Any tier other than 0 or 1 reads the hard table; a loss pays a tenth of the same entry
        // with integer division, e.g. 1255 becomes 125.
        if (dormerix.game.Stage.currentTier == 0)
          prize = dormerix.game.CarDatabase.prizeEasy[dormerix.game.Stage.subStageIndex];
        else if (dormerix.game.Stage.currentTier == 1)
          prize = dormerix.game.CarDatabase.prizeChallenge[dormerix.game.Stage.subStageIndex];
        else
          prize = dormerix.game.CarDatabase.prizeHard[dormerix.game.Stage.subStageIndex];
        // Only a win in sub-stage mode counts toward ladderWins; a loss adds nothing.
        dormerix.game.CarDatabase.ladderWins[dormerix.game.Stage.currentTier] += 1;
      }
      else if (dormerix.game.Stage.currentTier == 0)
        prize = dormerix.game.CarDatabase.prizeEasy[dormerix.game.Stage.subStageIndex] / 10;
      else if (dormerix.game.Stage.currentTier == 1)
        prize = dormerix.game.CarDatabase.prizeChallenge[dormerix.game.Stage.subStageIndex] / 10;
      else
        prize = dormerix.game.CarDatabase.prizeHard[dormerix.game.Stage.subStageIndex] / 10;
    }
    else if (dormerix.game.Stage.gameMode == 0)
    {
      // Normal stage mode prizes
      if (playerTime <= enemyTime)
      {
        if (dormerix.game.Stage.currentTier == 0)
          prize = dormerix.game.CarDatabase.battlePrizes0[dormerix.game.Stage.stageIndex];
        else if (dormerix.game.Stage.currentTier == 1)
          prize = dormerix.game.CarDatabase.battlePrizes1[dormerix.game.Stage.stageIndex];
        else
          prize = dormerix.game.CarDatabase.battlePrizes2[dormerix.game.Stage.stageIndex];
        dormerix.game.CarDatabase.battleWins[dormerix.game.Stage.currentTier] += 1;
        // The unlock fires on the win that brings the count to winsRequired and again on each
        // later win; tier 2 unlocks nothing further.
        if (dormerix.game.CarDatabase.battleWins[dormerix.game.Stage.currentTier] >= dormerix.game.CarDatabase.winsRequired)
        {
          if (dormerix.game.Stage.currentTier < 2)
            dormerix.game.CarDatabase.tierUnlocked[(dormerix.game.Stage.currentTier + 1)] = true;
        }
      }
      else if (dormerix.game.Stage.currentTier == 0)
        prize = dormerix.game.CarDatabase.battlePrizes0[dormerix.game.Stage.stageIndex] / 10;
      else if (dormerix.game.Stage.currentTier == 1)
        prize = dormerix.game.CarDatabase.battlePrizes1[dormerix.game.Stage.stageIndex] / 10;
      else
        prize = dormerix.game.CarDatabase.battlePrizes2[dormerix.game.Stage.stageIndex] / 10;
    }
    else
    {
      // Bonus mode prizes
      if (playerTime <= enemyTime)
      {
        // Tier 0 reads bonusPrizes, while tiers 1 and 2 index the battle prize tables with
        // bonusIndex; no win counter changes in this mode.
        if (dormerix.game.Stage.currentTier == 0)
          prize = dormerix.game.CarDatabase.bonusPrizes[dormerix.game.Stage.bonusIndex];
        else if (dormerix.game.Stage.currentTier == 1)
          prize = dormerix.game.CarDatabase.battlePrizes1[dormerix.game.Stage.bonusIndex];
        else
          prize = dormerix.game.CarDatabase.battlePrizes2[dormerix.game.Stage.bonusIndex];
      }
      else if (dormerix.game.Stage.currentTier == 0)
        prize = dormerix.game.CarDatabase.bonusPrizes[dormerix.game.Stage.bonusIndex] / 10;
      else if (dormerix.game.Stage.currentTier == 1)
        prize = dormerix.game.CarDatabase.battlePrizes1[dormerix.game.Stage.bonusIndex] / 10;
      else
        prize = dormerix.game.CarDatabase.battlePrizes2[dormerix.game.Stage.bonusIndex] / 10;
    }

    // Each bonus is a count times a per-item rate, e.g. 3 perfect shifts at a rate of 50 give 150.
    int psBonus = dormerix.game.Stage.perfectStarts * dormerix.game.CarDatabase.perfectStartBonus;
    int ssBonus = dormerix.game.Stage.perfectShifts * dormerix.game.CarDatabase.perfectShiftsBonus;
    int gsBonus = dormerix.game.Stage.goodShifts * dormerix.game.CarDatabase.goodShiftsBonus;
    // The total is what gets handed to addCash, but the prize row on screen shows only the base
    // prize without the bonuses.
    int total = prize + psBonus + ssBonus + gsBonus;
    // The full total is credited even on a loss, where the base prize is the one-tenth share.
    dormerix.game.CarDatabase.addCash(total);

    // Format times
    int playerMs = playerTime % 1000;
    int enemyMs = enemyTime % 1000;
    String msStr;

    if (playerTime <= enemyTime)
    {
      leftTitle = dormerix.core.GameState.texts.get(dormerix.system.Strings.language, "TID_YOU");
      // Example: 12045 ms gives 12 and 45; 45 is under 100, so the text becomes 12.045 s, and 7 ms
      // would become 0.007 s.
      if (playerMs < 10)
        msStr = ".00";
      else if (playerMs < 100)
        msStr = ".0";
      else
        msStr = ".";
      leftTime = dormerix.core.GameState.mainFont.format(new StringBuffer().append(playerTime / 1000).append(msStr).append(playerMs).append(" s").toString());

      // A negative bestTime means none is recorded yet; a time equal to the stored best also shows
      // the new-best text.
      if ((dormerix.game.CarDatabase.bestTime < 0) || (playerTime <= dormerix.game.CarDatabase.bestTime))
      {
        newBestText = dormerix.core.GameState.texts.get(dormerix.system.Strings.language, "TID_NEW_BEST_TIME");
        dormerix.game.CarDatabase.bestTime = playerTime;
      }

      rightTitle = dormerix.core.GameState.texts.get(dormerix.system.Strings.language, dormerix.game.CarDatabase.getCar(opponentCar).nameKey);
      if (enemyMs < 10)
        msStr = ".00";
      else if (enemyMs < 100)
        msStr = ".0";
      else
        msStr = ".";
      rightTime = dormerix.core.GameState.mainFont.format(new StringBuffer().append(enemyTime / 1000).append(msStr).append(enemyMs).append(" s").toString());
    }
    else
    {
      // The opponent finished first, so the opponent's name and time fill the upper pair and the
      // player's fill the lower pair.
      rightTitle = dormerix.core.GameState.texts.get(dormerix.system.Strings.language, "TID_YOU");
      if (enemyMs < 10)
        msStr = ".00";
      else if (enemyMs < 100)
        msStr = ".0";
      else
        msStr = ".";
      leftTime = dormerix.core.GameState.mainFont.format(new StringBuffer().append(enemyTime / 1000).append(msStr).append(enemyMs).append(" s").toString());

      // The same best-time check runs in this branch, so playerTime is compared whether the race
      // was won or lost; newBestText is left unset when the check fails.
      if ((dormerix.game.CarDatabase.bestTime < 0) || (playerTime <= dormerix.game.CarDatabase.bestTime))
      {
        newBestText = dormerix.core.GameState.texts.get(dormerix.system.Strings.language, "TID_NEW_BEST_TIME");
        dormerix.game.CarDatabase.bestTime = playerTime;
      }

      leftTitle = dormerix.core.GameState.texts.get(dormerix.system.Strings.language, dormerix.game.CarDatabase.getCar(opponentCar).nameKey);
      if (playerMs < 10)
        msStr = ".00";
      else if (playerMs < 100)
        msStr = ".0";
      else
        msStr = ".";
      rightTime = dormerix.core.GameState.mainFont.format(new StringBuffer().append(playerTime / 1000).append(msStr).append(playerMs).append(" s").toString());
    }

    // Prizes
    prizeTitle = dormerix.core.GameState.texts.get(dormerix.system.Strings.language, "TID_RACE_PRIZE");
    // The prize row shows the base prize only; with the three bonus rows, the four displayed
    // amounts add up to totalValue.
    prizeValue = dormerix.core.GameState.mainFont.format(new StringBuffer().append(prize).append(" $").toString());
    perfectStartTitle = dormerix.core.GameState.texts.get(dormerix.system.Strings.language, "TID_PERFECT_START");
    perfectStartValue = dormerix.core.GameState.mainFont.format(new StringBuffer().append(psBonus).append(" $").toString());
    perfectShiftsTitle = dormerix.core.GameState.texts.get(dormerix.system.Strings.language, "TID_PERFECT_SHIFTS");
    perfectShiftsValue = dormerix.core.GameState.mainFont.format(new StringBuffer().append(ssBonus).append(" $").toString());
    goodShiftTitle = dormerix.core.GameState.texts.get(dormerix.system.Strings.language, "TID_GOOD_SHIFTS");
    goodShiftValue = dormerix.core.GameState.mainFont.format(new StringBuffer().append(gsBonus).append(" $").toString());

    totalValue = dormerix.core.GameState.mainFont.format(new StringBuffer().append(total).append(" $").toString());

    // rowX equals the margin paint() uses, so the bars start that far from the left while their
    // values are drawn at screenWidth minus the same margin.
    int rowX = dormerix.core.GameState.screenWidth / 15;
    // The prize rows sit ten line-spacings plus 50 pixels above the button bar; paint() recomputes
    // this same base so the value column lines up with the labels.
    int rowY = dormerix.core.GameState.screenHeight - dormerix.system.Resources.okKeyImage.getHeight() - dormerix.core.GameState.mainFont.getLineHeight() * 10;
    rowY -= 50;
    prizeAnim = new dormerix.ui.TitledBar(prizeTitle, rowX, rowY, dormerix.core.GameState.screenWidth / 2, dormerix.core.GameState.mainFont.getHeight(), 20, 0);
    // Rows are two line heights apart, the same step paint() uses between the value strings.
    rowY += dormerix.core.GameState.mainFont.getLineHeight() * 2;
    perfectStartAnim = new dormerix.ui.TitledBar(perfectStartTitle, rowX, rowY, dormerix.core.GameState.screenWidth / 2, dormerix.core.GameState.mainFont.getHeight(), 20, 0);
    rowY += dormerix.core.GameState.mainFont.getLineHeight() * 2;
    perfectShiftsAnim = new dormerix.ui.TitledBar(perfectShiftsTitle, rowX, rowY, dormerix.core.GameState.screenWidth / 2, dormerix.core.GameState.mainFont.getHeight(), 20, 0);
    rowY += dormerix.core.GameState.mainFont.getLineHeight() * 2;
    goodShiftAnim = new dormerix.ui.TitledBar(goodShiftTitle, rowX, rowY, dormerix.core.GameState.screenWidth / 2, dormerix.core.GameState.mainFont.getHeight(), 20, 0);

    // This uses a strict comparison, so a tie credits a win to battleWins above but never sets
    // advance.
    if ((dormerix.game.Stage.gameMode == 0) && (playerTime < enemyTime))
    {
      // A strict win sets advance whenever the tier's count is at or above winsRequired, not only
      // on the win that first reaches it.
      if (dormerix.game.CarDatabase.battleWins[dormerix.game.Stage.currentTier] >= dormerix.game.CarDatabase.winsRequired)
        advance = true;
    }

    // Saving comes after cash, win counts, unlocks and best time are all updated, so every change
    // above goes into this one save.
    dormerix.game.CarDatabase.save();
    dormerix.game.SoundPlayer.stop();
    setSoftKeys(dormerix.system.Resources.okKeyImage, dormerix.system.Resources.okKeyPressedImage, null, null);
  }

  public final void update(int milliseconds)
  {
    // frameTime accumulates raw milliseconds, while the bars are given seconds as a float, e.g. 40
    // ms becomes 0.04.
    frameTime += milliseconds;
    prizeAnim.update(milliseconds / 1000.0F);
    perfectStartAnim.update(milliseconds / 1000.0F);
    perfectShiftsAnim.update(milliseconds / 1000.0F);
    goodShiftAnim.update(milliseconds / 1000.0F);
  }

  public final void paint()
  {
    int cx = dormerix.core.GameState.screenWidth / 2;
    // The upper pair starts three font heights down; each time sits one font height below its
    // title, with one extra font height between the pairs.
    int y = dormerix.core.GameState.mainFont.getHeight() * 3;
    dormerix.core.TextRenderer.draw(leftTitle, cx, y, 17, 0);
    y += dormerix.core.GameState.mainFont.getHeight();
    dormerix.core.TextRenderer.draw(leftTime, cx, y, 17, 0);
    y += dormerix.core.GameState.mainFont.getHeight() * 2;
    dormerix.core.TextRenderer.draw(rightTitle, cx, y, 17, 0);
    y += dormerix.core.GameState.mainFont.getHeight();
    dormerix.core.TextRenderer.draw(rightTime, cx, y, 17, 0);

    int margin = dormerix.core.GameState.screenWidth / 15;
    // Recomputes the same base as rowY in the constructor, so each value lands on its bar's row;
    // the total and the new-best text continue the two-line step but have no bar of their own.
    y = dormerix.core.GameState.screenHeight - dormerix.system.Resources.okKeyImage.getHeight() - dormerix.core.GameState.mainFont.getLineHeight() * 10;
    y -= 50;
    dormerix.core.TextRenderer.draw(prizeValue, dormerix.core.GameState.screenWidth - margin, y, 16 | 8, 0);
    y += dormerix.core.GameState.mainFont.getLineHeight() * 2;
    dormerix.core.TextRenderer.draw(perfectStartValue, dormerix.core.GameState.screenWidth - margin, y, 16 | 8, 0);
    y += dormerix.core.GameState.mainFont.getLineHeight() * 2;
    dormerix.core.TextRenderer.draw(perfectShiftsValue, dormerix.core.GameState.screenWidth - margin, y, 16 | 8, 0);
    y += dormerix.core.GameState.mainFont.getLineHeight() * 2;
    dormerix.core.TextRenderer.draw(goodShiftValue, dormerix.core.GameState.screenWidth - margin, y, 16 | 8, 0);
    y += dormerix.core.GameState.mainFont.getLineHeight() * 2;
    dormerix.core.TextRenderer.draw(totalValue, dormerix.core.GameState.screenWidth - margin, y, 16 | 8, 0);
    y += dormerix.core.GameState.mainFont.getLineHeight() * 2;
    dormerix.core.TextRenderer.draw(newBestText, cx, y, 17, 0);

    // The bars are drawn after all the text, so they paint over it wherever they overlap.
    prizeAnim.draw();
    perfectStartAnim.draw();
    perfectShiftsAnim.draw();
    goodShiftAnim.draw();
  }

  public final boolean isOverlay()
  {
    return false;
  }

  public final void onEnter()
  {
  }

  public final boolean continueToNext()
  {
    // currentState is set to 3 on both paths; TierMenu follows unless advance was set by a strict
    // win with the tier's win quota met. The method always returns true.
    dormerix.core.GameState.currentState = 3;
    if (!advance)
    {
      dormerix.ui.ScreenManager.show(new TierMenu());
    }
    else
    {
      dormerix.ui.ScreenManager.show(new ContinueScreen());
    }
    return true;
  }

  public final boolean onSelect()
  {
    // Selection goes straight to continueToNext(), so the screen change and the true result apply
    // here as well.
    return continueToNext();
  }
}
