/*
 * Shows the briefing for the current gang battle stage: a title, the stage number out of
 * stageCount, the stage icon, a scrolling description, a four-segment difficulty row and the
 * prize. The constructor fixes the prize and lays out the description panel. paint reads Stage and
 * CarDatabase on every frame to choose the difficulty, and it also writes Stage.speedScale. update
 * drives the panel's scrolling. The buy action opens BuyMenu, and the browsing inputs are refused.
 */
package dormerix.hud;

import dormerix.core.GameState;
import dormerix.core.TextRenderer;
import dormerix.ui.Panel;
import dormerix.gfx.Graphics;
import dormerix.gfx.Image;
import dormerix.gfx.ImageLoader;
import dormerix.ui.ScreenManager;
import dormerix.game.CarDatabase;
import dormerix.game.Stage;
import dormerix.system.Resources;
import dormerix.system.Strings;

public final class GangBattleMenu extends MenuScreen {
	private Image iconImage;
	private Panel descPanel = null;

	private Image difficultyBar;
	private Image difficultyBarFull;
	/**
	 * Set once in the constructor from the current tier's prize table, indexed by how many battles
	 * that tier has won.
	 */
	private int prize = 0;

	public final void onLoad() {
	}

	public GangBattleMenu() {
		// Icons are named one-based, so stageIndex 0 loads gang_battle_icon_1.
		iconImage = ImageLoader.load("/gang_battle_icon_" + (Stage.stageIndex + 1) + ".png");
		difficultyBar = ImageLoader.load("/dificulty_bar.png");
		difficultyBarFull = ImageLoader.load("/dificulty_bar_a.png");
		// Only tiers 0 to 2 have a prize table; any other tier leaves prize at 0 and shows "0 $".
		if (Stage.currentTier == 0)
			prize = CarDatabase.battlePrizes0[CarDatabase.battleWins[Stage.currentTier]];
		else if (Stage.currentTier == 1)
			prize = CarDatabase.battlePrizes1[CarDatabase.battleWins[Stage.currentTier]];
		else if (Stage.currentTier == 2) prize = CarDatabase.battlePrizes2[CarDatabase.battleWins[Stage.currentTier]];
		// The layout runs from the top down: title row, counter row, icon, then a gap of one font
		// height before the description panel starts at top2.
		final int top = 1 * GameState.screenHeight / 10;
		final int titleBottom = top + GameState.mainFont.getHeight();
		final int countBottom = titleBottom + GameState.mainFont.getHeight();
		final int iconBottom = countBottom + iconImage.getHeight();
		final int top2 = iconBottom + GameState.mainFont.getHeight();
		// The panel ends three font heights above the OK key, which leaves room for the difficulty
		// row and the prize below it.
		final int bottom = GameState.screenHeight - Resources.okKeyImage.getHeight() - 3
				* GameState.mainFont.getHeight();
		descPanel = new Panel();
		// With a 240 px wide screen the margin is 16 px on each side.
		final int margin = GameState.screenWidth / 15;
		descPanel.setBounds(false, margin, top2, GameState.screenWidth - 2 * margin, bottom - top2);
		descPanel.setText(GameState.texts.get(Strings.language, "TID_BATTLE_DESC"));
		// Equal to the panel's bottom edge, so paint places the difficulty row just under the
		// description.
		barY = GameState.screenHeight - Resources.okKeyImage.getHeight() - 3 * GameState.mainFont.getHeight();
		setSoftKeys(Resources.okKeyImage, Resources.okKeyPressedImage, Resources.backKeyImage,
				Resources.backKeyPressedImage);
	}

	public final void update(final int delta) {
		frameTime += delta;
		// The panel advances by the elapsed milliseconds on every update.
		descPanel.scroll(delta);
	}

	private int barY;

	public final void paint() {
		// Sits 2 px lower than the title row in the constructor's layout.
		final int top = 1 * GameState.screenHeight / 10 + 2;
		TextRenderer.draw(GameState.texts.get(Strings.language, "TID_BATTLE_TITLE"), GameState.screenWidth / 2, top, 3, 0);
		final int top1 = top + GameState.mainFont.getHeight();

		TextRenderer.draw(GameState.mainFont.format((Stage.stageIndex + 1) + " / " + CarDatabase.stageCount), GameState.screenWidth / 2,
				top1 , 3, 0);
		final int top2 = top1 + GameState.mainFont.getHeight();
		Graphics.drawImage(iconImage, GameState.screenWidth / 2, top2, 17);

		descPanel.draw();
		// Tier 0 values are the default. Only tiers 1 and 2 override them, so any other tier uses
		// tier 0's difficulty and speed. Because this runs in paint, Stage.speedScale matches the
		// shown stage only after a paint.
		int difficulty = CarDatabase.difficultyLevels0[Stage.stageIndex];
		Stage.speedScale = CarDatabase.speedScale0[Stage.stageIndex];

		if (Stage.currentTier == 1) {
			difficulty = CarDatabase.difficultyLevels1[Stage.stageIndex];
			Stage.speedScale = CarDatabase.speedScale1[Stage.stageIndex];
		} else if (Stage.currentTier == 2) {
			difficulty = CarDatabase.difficultyLevels2[Stage.stageIndex];
			Stage.speedScale = CarDatabase.speedScale2[Stage.stageIndex];
		}

		// 16 px under the panel; the bars are drawn one further font height down.
		final int top3 = barY + 16;

		// four bars in a row, filled ones up to the difficulty level
		final int gap = difficultyBarFull.getWidth() / 8;
		// Left edge that centres four bars and three gaps. With 16 px bars, a 2 px gap and a
		// centre of 120, barX is 120 - 1 - 16 - 2 - 16 = 85, so the bars start at 85, 103, 121 and
		// 139 and span 85 to 155.
		final int barX = GameState.screenWidth / 2 - gap / 2
				- difficultyBarFull.getWidth() - gap - difficultyBarFull.getWidth();
		// Difficulty 0 fills one bar, 1 fills two, 2 fills three and 3 fills all four; any other
		// value draws no bars.
		if (difficulty == 0) {
			Graphics.drawImage(difficultyBarFull, barX, top3 + GameState.mainFont.getHeight(), 
					20);
			final int barX2 = barX + difficultyBarFull.getWidth() + gap;
			Graphics.drawImage(difficultyBar, barX2, top3 + GameState.mainFont.getHeight(), 
					20);
			final int barX3 = barX2 + difficultyBarFull.getWidth() + gap;
			Graphics.drawImage(difficultyBar, barX3, top3 + GameState.mainFont.getHeight(), 
					20);
			final int barX4 = barX3 + difficultyBarFull.getWidth() + gap;
			Graphics.drawImage(difficultyBar, barX4, top3 + GameState.mainFont.getHeight(), 
					20);
		} else if (difficulty == 1) {
			Graphics.drawImage(difficultyBarFull, barX, top3 + GameState.mainFont.getHeight(), 
					20);
			final int barX2 = barX + difficultyBarFull.getWidth() + gap;
			Graphics.drawImage(difficultyBarFull, barX2, top3 + GameState.mainFont.getHeight(), 
					20);
			final int barX3 = barX2 + difficultyBarFull.getWidth() + gap;
			Graphics.drawImage(difficultyBar, barX3, top3 + GameState.mainFont.getHeight(), 
					20);
			final int barX4 = barX3 + difficultyBarFull.getWidth() + gap;
			Graphics.drawImage(difficultyBar, barX4, top3 + GameState.mainFont.getHeight(), 
					20);
		} else if (difficulty == 2) {
			Graphics.drawImage(difficultyBarFull, barX, top3 + GameState.mainFont.getHeight(), 
					20);
			final int barX2 = barX + difficultyBarFull.getWidth() + gap;
			Graphics.drawImage(difficultyBarFull, barX2, top3 + GameState.mainFont.getHeight(), 
					20);
			final int barX3 = barX2 + difficultyBarFull.getWidth() + gap;
			Graphics.drawImage(difficultyBarFull, barX3, top3 + GameState.mainFont.getHeight(), 
					20);
			final int barX4 = barX3 + difficultyBarFull.getWidth() + gap;
			Graphics.drawImage(difficultyBar, barX4, top3 + GameState.mainFont.getHeight(), 
					20);
		} else if (difficulty == 3) {
			Graphics.drawImage(difficultyBarFull, barX, top3 + GameState.mainFont.getHeight(), 
					20);
			final int barX2 = barX + difficultyBarFull.getWidth() + gap;
			Graphics.drawImage(difficultyBarFull, barX2, top3 + GameState.mainFont.getHeight(), 
					20);
			final int barX3 = barX2 + difficultyBarFull.getWidth() + gap;
			Graphics.drawImage(difficultyBarFull, barX3, top3 + GameState.mainFont.getHeight(), 
					20);
			final int barX4 = barX3 + difficultyBarFull.getWidth() + gap;
			Graphics.drawImage(difficultyBarFull, barX4, top3 + GameState.mainFont.getHeight(), 
					20);
		}

		// The prize is drawn right above the soft-key area, below the difficulty row.
		final int bottom3 = GameState.screenHeight - Resources.okKeyImage.getHeight();
		TextRenderer.draw(GameState.mainFont.format(prize + " $"), GameState.screenWidth / 2, bottom3
				, 3, 0);

	}

	public final boolean openHelp() {
		ScreenManager.show(new HelpMenu());
		return true;
	}

	/**
	 * onSelect routes here, so selecting goes to the BuyMenu screen.
	 */
	public final boolean onBuy() {
		ScreenManager.show(new BuyMenu());
		return true;
	}

	/**
	 * Left, right, next and previous all return false because this screen has nothing to browse.
	 */
	public final boolean onLeft() {
		return false;
	}

	public final boolean onRight() {
		return false;
	}

	/**
	 * Clears the key state on every release that the base class does not take, and it never
	 * consumes a key itself.
	 */
	public final boolean onKeyChanged(final int keyCode, final boolean isPressed) {
		if (super.onKeyChanged(keyCode, isPressed)) return true;
		if (!isPressed) {
			resetKeys();
		}
		return false;
	}

	public final boolean onNext() {
		return false;
	}

	public final boolean onPrevious() {
		return false;
	}

	public final boolean onSelect() {
		return onBuy();
	}
}
