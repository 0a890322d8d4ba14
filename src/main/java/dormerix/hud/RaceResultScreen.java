package dormerix.hud;

public final class RaceResultScreen
  extends Screen
{
  private String leftTitle;
  private String rightTitle;
  private String leftTime;
  private String rightTime;
  private String prizeTitle;
  private String prizeValue;
  private String perfectStartTitle;
  private String perfectStartValue;
  private String perfectSpeedTitle;
  private String perfectSpeedValue;
  private String goodShiftTitle;
  private String goodShiftValue;
  private String totalValue;
  private dormerix.gui.AnimatedLabel prizeAnim;
  private dormerix.gui.AnimatedLabel perfectStartAnim;
  private dormerix.gui.AnimatedLabel perfectSpeedAnim;
  private dormerix.gui.AnimatedLabel goodShiftAnim;
  private boolean advance = false;

  public RaceResultScreen()
  {
    dormerix.resources.ImageLoader.init();
    dormerix.system.Images.background = dormerix.resources.ImageLoader.load("/menu_bg.png");
    this.showBackground = true;

    // Update career stats
    dormerix.game.Career.experience += 250;
    dormerix.game.Career.raceCount += 1;

    if ((dormerix.game.Career.experience >= 100000))
      dormerix.game.Audio.play(18);
    if ((dormerix.game.Career.raceCount >= 100))
      dormerix.game.Audio.play(17);
    if ((dormerix.game.Race.scoreB == dormerix.game.Race.scoreC) && (dormerix.game.Race.scoreA > 0))
      dormerix.game.Audio.play(4);

    int prize = 0;
    int raceCar = dormerix.game.Career.getCurrent().id;
    int playerIdx = dormerix.game.Race.pendingStage;
    int playerTime = dormerix.game.Race.playerSprite.getTime();
    int enemyTime = dormerix.game.Race.opponentSprite.getTime();

    if (dormerix.game.Race.gameMode == dormerix.game.Career.MODE_SUB_STAGE)
    {
      // Sub-stage mode prizes
      if (playerTime <= enemyTime)
      {
        // Any tier other than 0 or 1 falls through to the C table. A loss pays a tenth of the win
        // prize using integer division, so 1500 becomes 150 and anything under 10 becomes 0.
        if (dormerix.game.Race.currentTier == 0)
          prize = dormerix.game.Career.subPrizesA[dormerix.game.Race.subStageIndex];
        else if (dormerix.game.Race.currentTier == 1)
          prize = dormerix.game.Career.subPrizesB[dormerix.game.Race.subStageIndex];
        else
          prize = dormerix.game.Career.subPrizesC[dormerix.game.Race.subStageIndex];
        // Only a win in sub-stage mode counts toward usageCounts; a loss adds nothing.
        dormerix.game.Career.usageCounts[dormerix.game.Race.currentTier] += 1;
      }
      else if (dormerix.game.Race.currentTier == 0)
        prize = dormerix.game.Career.subPrizesA[dormerix.game.Race.subStageIndex] / 10;
      else if (dormerix.game.Race.currentTier == 1)
        prize = dormerix.game.Career.subPrizesB[dormerix.game.Race.subStageIndex] / 10;
      else
        prize = dormerix.game.Career.subPrizesC[dormerix.game.Race.subStageIndex] / 10;
    }
    else if (dormerix.game.Race.gameMode == 0)
    {
      // Normal stage mode prizes
      if (playerTime <= enemyTime)
      {
        if (dormerix.game.Race.currentTier == 0)
          prize = dormerix.game.Career.stagePrizesA[dormerix.game.Race.stageIndex];
        else if (dormerix.game.Race.currentTier == 1)
          prize = dormerix.game.Career.stagePrizesB[dormerix.game.Race.stageIndex];
        else
          prize = dormerix.game.Career.stagePrizesC[dormerix.game.Race.stageIndex];
        dormerix.game.Career.winCounts[dormerix.game.Race.currentTier] += 1;
        // Reaching the required number of wins unlocks the next tier, and the check runs again on
        // every later win; tier 2 is the last tier, so nothing is unlocked past it.
        if (dormerix.game.Career.winCounts[dormerix.game.Race.currentTier] >= dormerix.game.Career.winsRequired)
        {
          if (dormerix.game.Race.currentTier < 2)
            dormerix.game.Career.unlockedTiers[(dormerix.game.Race.currentTier + 1)] = true;
        }
      }
      else if (dormerix.game.Race.currentTier == 0)
        prize = dormerix.game.Career.stagePrizesA[dormerix.game.Race.stageIndex] / 10;
      else if (dormerix.game.Race.currentTier == 1)
        prize = dormerix.game.Career.stagePrizesB[dormerix.game.Race.stageIndex] / 10;
      else
        prize = dormerix.game.Career.stagePrizesC[dormerix.game.Race.stageIndex] / 10;
    }
    else
    {
      // Bonus mode prizes
      if (playerTime <= enemyTime)
      {
        // In bonus mode, tier 0 reads from bonusPrizes while tiers 1 and 2 index the stage tables
        // with bonusIndex, so bonusIndex has to fit all three arrays.
        if (dormerix.game.Race.currentTier == 0)
          prize = dormerix.game.Career.bonusPrizes[dormerix.game.Race.bonusIndex];
        else if (dormerix.game.Race.currentTier == 1)
          prize = dormerix.game.Career.stagePrizesB[dormerix.game.Race.bonusIndex];
        else
          prize = dormerix.game.Career.stagePrizesC[dormerix.game.Race.bonusIndex];
      }
      else if (dormerix.game.Race.currentTier == 0)
        prize = dormerix.game.Career.bonusPrizes[dormerix.game.Race.bonusIndex] / 10;
      else if (dormerix.game.Race.currentTier == 1)
        prize = dormerix.game.Career.stagePrizesB[dormerix.game.Race.bonusIndex] / 10;
      else
        prize = dormerix.game.Career.stagePrizesC[dormerix.game.Race.bonusIndex] / 10;
    }

    // Each bonus is the race counter times a fixed career rate, for example 3 perfect starts at
    // 200 each gives 600.
    int psBonus = dormerix.game.Race.scoreA * dormerix.game.Career.perfectStartBonus;
    int ssBonus = dormerix.game.Race.scoreC * dormerix.game.Career.perfectShiftsBonus;
    int gsBonus = dormerix.game.Race.scoreD * dormerix.game.Career.goodShiftsBonus;
    // The total is what gets handed to setPrize, but the prize row on screen shows only the base
    // prize without the bonuses.
    int totalBonus = prize + psBonus + ssBonus + gsBonus;
    dormerix.game.Career.setPrize(totalBonus);

    // Format times
    int playerMs = playerTime % 1000;
    int enemyMs = enemyTime % 1000;
    String msStr;

    // A tie counts as a win: playerTime equal to enemyTime takes this branch and also earns the
    // full prize above.
    if (playerTime <= enemyTime)
    {
      leftTitle = dormerix.app.GameCanvas.texts.getString(dormerix.system.Config.RESULT_TEXTS, "TID_YOU");
      // The milliseconds are zero-padded to three digits, so 12034 ms becomes "12.034 s" and 12500
      // ms becomes "12.500 s".
      if (playerMs < 10)
        msStr = ".00";
      else if (playerMs < 100)
        msStr = ".0";
      else
        msStr = ".";
      leftTime = dormerix.app.GameCanvas.mainFont.fitText(new StringBuffer().append(playerTime / 1000).append(msStr).append(playerMs).append(" s").toString());

      // bestTime below zero means no best time is recorded yet, so the first finished race always
      // sets it; a tie with the stored best also overwrites it.
      if ((dormerix.game.Career.bestTime < 0) || (playerTime <= dormerix.game.Career.bestTime))
      {
        dormerix.app.GameCanvas.texts.getString(dormerix.system.Config.RESULT_TEXTS, "TID_NEW_BEST_TIME");
        dormerix.game.Career.bestTime = playerTime;
      }

      rightTitle = dormerix.app.GameCanvas.texts.getString(dormerix.system.Config.RESULT_TEXTS, dormerix.game.Career.getCar(playerIdx).name);
      if (enemyMs < 10)
        msStr = ".00";
      else if (enemyMs < 100)
        msStr = ".0";
      else
        msStr = ".";
      rightTime = dormerix.app.GameCanvas.mainFont.fitText(new StringBuffer().append(enemyTime / 1000).append(msStr).append(enemyMs).append(" s").toString());
    }
    else
    {
      // In the losing branch the sides swap, so the left slot holds the opponent's time and the
      // right slot the player's, keeping the faster time on top.
      rightTitle = dormerix.app.GameCanvas.texts.getString(dormerix.system.Config.RESULT_TEXTS, "TID_YOU");
      if (enemyMs < 10)
        msStr = ".00";
      else if (enemyMs < 100)
        msStr = ".0";
      else
        msStr = ".";
      leftTime = dormerix.app.GameCanvas.mainFont.fitText(new StringBuffer().append(enemyTime / 1000).append(msStr).append(enemyMs).append(" s").toString());

      // This check compares the player's own time even though the player lost, so a losing run can
      // still set a new best time.
      if ((dormerix.game.Career.bestTime < 0) || (playerTime <= dormerix.game.Career.bestTime))
      {
        dormerix.app.GameCanvas.texts.getString(dormerix.system.Config.RESULT_TEXTS, "TID_NEW_BEST_TIME");
        dormerix.game.Career.bestTime = playerTime;
      }

      leftTitle = dormerix.app.GameCanvas.texts.getString(dormerix.system.Config.RESULT_TEXTS, dormerix.game.Career.getCar(playerIdx).name);
      if (playerMs < 10)
        msStr = ".00";
      else if (playerMs < 100)
        msStr = ".0";
      else
        msStr = ".";
      rightTime = dormerix.app.GameCanvas.mainFont.fitText(new StringBuffer().append(playerTime / 1000).append(msStr).append(playerMs).append(" s").toString());
    }

    // Prizes
    prizeTitle = dormerix.app.GameCanvas.texts.getString(dormerix.system.Config.RESULT_TEXTS, "TID_RACE_PRIZE");
    prizeValue = dormerix.app.GameCanvas.mainFont.fitText(new StringBuffer().append(prize).append(" $").toString());
    perfectStartTitle = dormerix.app.GameCanvas.texts.getString(dormerix.system.Config.RESULT_TEXTS, "TID_PERFECT_START");
    perfectStartValue = dormerix.app.GameCanvas.mainFont.fitText(new StringBuffer().append(psBonus).append(" $").toString());
    perfectSpeedTitle = dormerix.app.GameCanvas.texts.getString(dormerix.system.Config.RESULT_TEXTS, "TID_PERFECT_SHIFTS");
    perfectSpeedValue = dormerix.app.GameCanvas.mainFont.fitText(new StringBuffer().append(ssBonus).append(" $").toString());
    goodShiftTitle = dormerix.app.GameCanvas.texts.getString(dormerix.system.Config.RESULT_TEXTS, "TID_GOOD_SHIFTS");
    goodShiftValue = dormerix.app.GameCanvas.mainFont.fitText(new StringBuffer().append(gsBonus).append(" $").toString());

    totalValue = dormerix.app.GameCanvas.mainFont.fitText(new StringBuffer().append(totalBonus).append(" $").toString());

    int rowX = dormerix.app.GameCanvas.screenWidth / 15;
    // The prize rows sit ten line-spacings plus 50 pixels above the button bar; draw() recomputes
    // this same base so the value column lines up with the labels.
    int rowY = dormerix.app.GameCanvas.screenHeight - dormerix.system.Images.barImage.getHeight() - dormerix.app.GameCanvas.mainFont.getLineSpacing() * 10;
    rowY -= 50;
    // Each label spans half the screen width from a left margin of screenWidth/15, and rows are
    // two line-spacings apart.
    prizeAnim = new dormerix.gui.AnimatedLabel(prizeTitle, rowX, rowY, dormerix.app.GameCanvas.screenWidth / 2, dormerix.app.GameCanvas.mainFont.getHeight(), 20, 0);
    rowY += dormerix.app.GameCanvas.mainFont.getLineSpacing() * 2;
    perfectStartAnim = new dormerix.gui.AnimatedLabel(perfectStartTitle, rowX, rowY, dormerix.app.GameCanvas.screenWidth / 2, dormerix.app.GameCanvas.mainFont.getHeight(), 20, 0);
    rowY += dormerix.app.GameCanvas.mainFont.getLineSpacing() * 2;
    perfectSpeedAnim = new dormerix.gui.AnimatedLabel(perfectSpeedTitle, rowX, rowY, dormerix.app.GameCanvas.screenWidth / 2, dormerix.app.GameCanvas.mainFont.getHeight(), 20, 0);
    rowY += dormerix.app.GameCanvas.mainFont.getLineSpacing() * 2;
    goodShiftAnim = new dormerix.gui.AnimatedLabel(goodShiftTitle, rowX, rowY, dormerix.app.GameCanvas.screenWidth / 2, dormerix.app.GameCanvas.mainFont.getHeight(), 20, 0);

    // This uses a strict comparison, so a tie credits a win to winCounts above but never sets
    // advance.
    if ((dormerix.game.Race.gameMode == 0) && (playerTime < enemyTime))
    {
      if (dormerix.game.Career.winCounts[dormerix.game.Race.currentTier] >= dormerix.game.Career.winsRequired)
        advance = true;
    }

    // The career is saved after all stats, the prize and the best time have been updated, so the
    // stored state includes this race.
    dormerix.game.Career.save();
    dormerix.game.Audio.stopAll();
    setButtons(dormerix.system.Images.barImage, dormerix.system.Images.barImageAlt, null, null);
  }

  public final void tick(int milliseconds)
  {
    // All four labels advance by the same time step, given in seconds.
    elapsedTime += milliseconds;
    prizeAnim.advance(milliseconds / 1000.0F);
    perfectStartAnim.advance(milliseconds / 1000.0F);
    perfectSpeedAnim.advance(milliseconds / 1000.0F);
    goodShiftAnim.advance(milliseconds / 1000.0F);
  }

  public final void draw()
  {
    int cx = dormerix.app.GameCanvas.screenWidth / 2;
    int y = dormerix.app.GameCanvas.mainFont.getHeight() * 3;
    dormerix.core.TextRenderer.draw(leftTitle, cx, y, 17, 0);
    y += dormerix.app.GameCanvas.mainFont.getHeight();
    dormerix.core.TextRenderer.draw(leftTime, cx, y, 17, 0);
    y += dormerix.app.GameCanvas.mainFont.getHeight() * 2;
    dormerix.core.TextRenderer.draw(rightTitle, cx, y, 17, 0);
    y += dormerix.app.GameCanvas.mainFont.getHeight();
    dormerix.core.TextRenderer.draw(rightTime, cx, y, 17, 0);

    int xRight = dormerix.app.GameCanvas.screenWidth / 15;
    y = dormerix.app.GameCanvas.screenHeight - dormerix.system.Images.barImage.getHeight() - dormerix.app.GameCanvas.mainFont.getLineSpacing() * 10;
    y -= 50;
    // Values are right-aligned at the same margin from the right edge; the total row has no
    // animated label beside it.
    dormerix.core.TextRenderer.draw(prizeValue, dormerix.app.GameCanvas.screenWidth - xRight, y, 20 | 4, 0);
    y += dormerix.app.GameCanvas.mainFont.getLineSpacing() * 2;
    dormerix.core.TextRenderer.draw(perfectStartValue, dormerix.app.GameCanvas.screenWidth - xRight, y, 20 | 4, 0);
    y += dormerix.app.GameCanvas.mainFont.getLineSpacing() * 2;
    dormerix.core.TextRenderer.draw(perfectSpeedValue, dormerix.app.GameCanvas.screenWidth - xRight, y, 20 | 4, 0);
    y += dormerix.app.GameCanvas.mainFont.getLineSpacing() * 2;
    dormerix.core.TextRenderer.draw(goodShiftValue, dormerix.app.GameCanvas.screenWidth - xRight, y, 20 | 4, 0);
    y += dormerix.app.GameCanvas.mainFont.getLineSpacing() * 2;
    dormerix.core.TextRenderer.draw(totalValue, dormerix.app.GameCanvas.screenWidth - xRight, y, 20 | 4, 0);

    prizeAnim.draw();
    perfectStartAnim.draw();
    perfectSpeedAnim.draw();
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
    // The state is set before the next screen is shown. A winning run that has reached the
    // required wins goes to ContinueScreen, and every other result returns to TierMenu.
    dormerix.app.GameCanvas.currentState = 3;
    if (!advance)
    {
      dormerix.gui.ScreenManager.staticShowScreen(new TierMenu());
    }
    else
    {
      dormerix.gui.ScreenManager.staticShowScreen(new ContinueScreen());
    }
    return true;
  }

  public final boolean onSelect()
  {
    return continueToNext();
  }
}
