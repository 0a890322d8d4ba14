/*
 * Shows one car at a time from CarDatabase, with its name, tier, picture, price and four stat
 * bars, and lets the player step through the cars and buy the one shown. The constructor lays out
 * two arrow buttons and then calls refresh. refresh reloads everything that depends on carIndex,
 * including whether the Buy soft key is offered. onNext and onPrevious change carIndex and call
 * refresh. onBuy changes cash and ownership in CarDatabase and then calls refresh again. paint
 * reads the fields that refresh fills. drawStat builds the stat bars lazily, and update animates
 * them.
 */
package dormerix.hud;

import dormerix.core.GameState;
import dormerix.core.TextRenderer;
import dormerix.ui.Button;
import dormerix.ui.TitledBar;
import dormerix.ui.ScreenManager;
import dormerix.ui.Widget;
import dormerix.gfx.Graphics;
import dormerix.gfx.Image;
import dormerix.gfx.ImageLoader;
import dormerix.game.CarDatabase;
import dormerix.game.CarStats;
import dormerix.game.SoundPlayer;
import dormerix.game.StatType;
import dormerix.system.Resources;
import dormerix.system.Strings;

/**
 * Browses cars one at a time. Every four consecutive car indices form one tier, so carIndex / 4
 * gives the tier group.
 */
public final class CarMenu extends MenuScreen {
	/**
	 * Index of the shown car in CarDatabase, kept within 0 to carCount - 1 by the wrap-around in
	 * onNext and onPrevious.
	 */
	private int carIndex = 0;

	private String title;
	private String tierText;
	/**
	 * Slots 0 to 3 hold power, weight, grip and gearbox, indexed by stat type in drawStat; slot 4
	 * holds the price that paint draws.
	 */
	private int stats[] = new int[5];
	/**
	 * Text ids for bar titles, indexed by the same stat type as stats, so only the first four
	 * slots have a title.
	 */
	private String[] statNames = { "TID_POWER", "TID_WEIGHT", "TID_GRIP", "TID_GEARBOX" };
	private Image carImage;
	private Image[] buyImages;
	/**
	 * True while the shown car is not owned; refresh sets it together with the Buy soft key, and
	 * onBuy does nothing while it is false.
	 */
	private boolean canBuy = false;

	/**
	 * Slots stay null until the first paint reaches drawStat, which is why update skips null
	 * entries.
	 */
	private TitledBar[] statBars;

	public final void onLoad() {
	}

	public CarMenu() {
		ImageLoader.clearCache();
		
		Resources.menuBackground = ImageLoader.load("/menu_bg.png");
		
		carIndex = 0;
		buyImages = new Image[2];
		buyImages[0] = ImageLoader.load("/sb_buy.png");
		buyImages[1] = ImageLoader.load("/sb_buy_s.png");
		setSoftKeys(null, null, Resources.backKeyImage, Resources.backKeyPressedImage);
		
		// carIndex is still 0, so this loads the first car's picture; it is needed here because
		// the arrow layout below reads its height, and refresh loads it again.
		carImage = ImageLoader.load("/menu_car_" + (carIndex + 1) + ".png");

		// arrowY is the same row that paint uses for the price text. y centres an arrow image on
		// that row, and the buttons then sit 45 px higher and 10 px outside the tenth-of-width
		// margins.
		final int arrowY = 3 * GameState.screenHeight / 10 + carImage.getHeight() / 2
				+ GameState.mainFont.getHeight();
		final int y = arrowY - Resources.rightArrowImage.getHeight() / 2;
		final int left = 1 * GameState.screenWidth / 10;
		final int right = GameState.screenWidth - 1 * GameState.screenWidth / 10
				- Resources.rightArrowImage.getWidth();
		// Ids 100 and 101 match the ids that onKeyChanged maps to onPrevious and onNext.
		Button rightButton = new Button(right + 10, y - 45, Resources.rightArrowImage, Resources.rightArrowPressedImage,
				101);
		rightButton.setListener(this);
		rightButton.setDirection(1.0F);
		addWidget(rightButton);
		Button leftButton = new Button(left - 10, y - 45, Resources.leftArrowImage, Resources.leftArrowPressedImage,
				100);
		leftButton.setListener(this);
		leftButton.setDirection(-1.0F);
		addWidget(leftButton);

		statBars = new TitledBar[NUM_STATS];

		// Replaces the back-only soft keys set above with Buy plus back when the first car is not
		// yet owned.
		refresh();
	}

	public final void update(int time) {
		// frameTime accumulates milliseconds, while the bars get seconds, so 16 ms becomes 0.016.
		frameTime +=  time;
		float dt = time / 1000.f;
		for (int i = 0; i < statBars.length; i++) {
			if (statBars[i] != null) statBars[i].update(dt);
		}
	}

	/**
	 * Draws a titled bar at the left margin and the stat's value at x = screen width minus margin.
	 * One font height below y it draws a full-width background strip, then a shorter strip sized
	 * by the stat over that stat's maximum.
	 */
	private void drawStat(final int type, final int y) {
		final int margin = GameState.screenWidth / 15;

		final int right = GameState.screenWidth - margin;

		// Each bar is built once per type, so its title text and position are taken from the first
		// paint.
		if (statBars[type] == null) {
			statBars[type] = new TitledBar(GameState.texts.get(Strings.language, statNames[type]),
					margin, y, GameState.screenWidth / 2, GameState.mainFont.getHeight(), 
					20, 0);
		}
		statBars[type].draw();
		TextRenderer.draw(GameState.mainFont.format("" + stats[type]), right, y, 
				24, 0);

		final int w = GameState.screenWidth - 2 * margin;
		Graphics.setColor(0x3F9EDE);

		// Screens taller than 240 px get a strip one font height high; smaller screens get half
		// that.
		if (GameState.screenHeight > 240)
			Graphics.fillRect(margin, y + GameState.mainFont.getHeight(),
					w, GameState.mainFont.getHeight());
		else
			Graphics.fillRect(margin, y + GameState.mainFont.getHeight(),
					w, GameState.mainFont.getHeight() / 2);
		float progress = 0;
		if (type == 0) progress = stats[type] / CarStats.maxPower;
		else if (type == 1) progress = stats[type] / CarStats.maxWeight;
		else if (type == 2) progress = stats[type] / CarStats.maxGrip;
		else if (type == 3) progress = stats[type] / CarStats.maxGearbox;
		// With screenWidth 240 the margin is 16 and w is 208, so a progress of 0.5 gives pw = 104.
		final int pw = (int) (progress * w);
		Graphics.setColor(0x4A8B);
		if (GameState.screenHeight > 240)
			Graphics.fillRect(margin, y + GameState.mainFont.getHeight(),
					pw, GameState.mainFont.getHeight());
		else
			Graphics.fillRect(margin, y + GameState.mainFont.getHeight(),
					pw, GameState.mainFont.getHeight() / 2);
	}

	/**
	 * Vertical distance between stat rows, for example 32 or 24 px with a 16 px font.
	 */
	private static int statSpacing() {
		if (GameState.screenHeight > 240) {
			return 2 * GameState.mainFont.getHeight();
		} else {
			return 3 * GameState.mainFont.getHeight() / 2;
		}
	}

	private static final int NUM_STATS = 4;

	public final void paint() {
		final int top = 3 * GameState.screenHeight / 10;

		TextRenderer.draw(title, GameState.screenWidth / 2, 2 * GameState.mainFont.getHeight(),
				3, 0);
		TextRenderer.draw(tierText, GameState.screenWidth / 2, 4 * GameState.mainFont.getHeight(),
				3, 0);

		Graphics.drawImage(carImage, GameState.screenWidth / 2, top, 3);
		// Same row that the constructor used for arrowY, so the price lines up with the arrow
		// buttons.
		final int top2 = top + carImage.getHeight() / 2 + GameState.mainFont.getHeight();

		TextRenderer.draw(GameState.mainFont.format((stats[4] + " $")), GameState.screenWidth / 2,
				top2, 3, 0);

		final int bottom = GameState.screenHeight - Resources.backKeyImage.getHeight() - GameState.mainFont.getHeight();
		// Rows are stacked upward from the area above the back key and then lifted 15 px more;
		// with 24 px spacing the first row starts 111 px above bottom.
		int top3 = bottom - statSpacing()* NUM_STATS;
		top3 -= 15;
		drawStat(0, top3);
		int top4 = top3 + statSpacing();
		drawStat(1, top4);
		top4 += statSpacing();
		drawStat(2, top4);
		top4 += statSpacing();
		drawStat(3, top4);
	}

	public final boolean openHelp() {
		ScreenManager.show(new TierMenu());
		return true;
	}

	/**
	 * Returns false only when the shown car is already owned. It returns true otherwise, even when
	 * a message is shown. Cash is checked before the tier, so a car that is locked and too
	 * expensive shows the cash message.
	 */
	public final boolean onBuy() {
		if (canBuy) {
			if (CarDatabase.getCar(carIndex).price > CarDatabase.playerCash) {
				MessageMenu menu = new MessageMenu(GameState.texts.get(Strings.language, "TID_NOT_ENOUGH_CASH1_DESC"));
				menu.setParent(this);
				ScreenManager.show(menu);
			} else {
				// Zero-based tier group used to index tierUnlocked; carIndex 6 gives 6 / 4 = 1.
				int tier = carIndex / 4;
				if (!CarDatabase.tierUnlocked[tier]) {
					MessageMenu menu = new MessageMenu(GameState.texts.get(Strings.language, "TID_WRONG_TIER_DESC"));
					menu.setParent(this);
					ScreenManager.show(menu);
					return true;
				}
				// The car is marked owned before refresh, so refresh removes the Buy key and
				// clears canBuy, and a second press cannot buy the same car again.
				CarDatabase.addCash(-CarDatabase.getCar(carIndex).price);
				CarDatabase.carBought[carIndex] = true;
				SoundPlayer.play(5);
				CarDatabase.purchaseCount++;
				// The count keeps growing across purchases, so from the eleventh purchase onward a
				// second sound plays after each buy.
				if (CarDatabase.purchaseCount >= 11) SoundPlayer.play(8);
				refresh();
			}
			return true;
		} else
			return false;
	}

	public final boolean onLeft() {
		// This only marks the arrow button as selected; the actual step happens in onKeyChanged when
		// the key is released.
		Widget w = findWidget(100);
		if (w != null) {
			w.setSelected(true);
		} else
			return false;
		return true;
	}

	public final boolean onRight() {
		Widget w = findWidget(101);
		if (w != null) {
			w.setSelected(true);
		} else
			return false;
		return true;
	}

	/**
	 * The base class gets the key first. Only releases are handled here, and every release it does
	 * not consume clears the key state. Ids 100 and 101 are the arrow buttons.
	 */
	public final boolean onKeyChanged(final int keyCode, final boolean isPressed) {
		if (super.onKeyChanged(keyCode, isPressed)) return true;
		if (!isPressed) {
			resetKeys();
			if (keyCode == 100) {
				onPrevious();
				return true;
			} else if (keyCode == 101) {
				onNext();
				return true;
			}
		}
		return false;
	}

	/**
	 * Wraps forward, so from carCount - 1 it goes back to 0.
	 */
	public final boolean onNext() {
		carIndex++;
		if (carIndex >= CarDatabase.carCount) carIndex = 0;
		refresh();
		return true;
	}

	/**
	 * Wraps backward, so from 0 it goes to carCount - 1.
	 */
	public final boolean onPrevious() {
		carIndex--;
		if (carIndex < 0) carIndex = CarDatabase.carCount - 1;
		refresh();
		return true;
	}

	private void refresh() {
		title = GameState.texts.get(Strings.language, CarDatabase.getCar(carIndex).nameKey);
		// The shown tier is one-based: carIndex 5 gives 1 + 5 / 4 = 2.
		int tier = 1 + carIndex / 4;
		tierText = GameState.texts.get(Strings.language, "TID_TIER") + GameState.mainFont.format(" "
				+ tier);
		// Image names are one-based, so carIndex 5 loads /menu_car_6.png.
		carImage = ImageLoader.load("/menu_car_" + (carIndex + 1) + ".png");
		if (!CarDatabase.carBought[carIndex]) {
			setSoftKeys(buyImages[0], buyImages[1], Resources.backKeyImage, Resources.backKeyPressedImage);
			canBuy = true;
		} else {
			setSoftKeys(null, null, Resources.backKeyImage, Resources.backKeyPressedImage);
			canBuy = false;
		}
		// The slot order here must match statNames and the maximum that drawStat picks for each
		// type.
		stats[0] = CarDatabase.getCar(carIndex).getStat(0);
		stats[1] = CarDatabase.getCar(carIndex).getStat(StatType.WEIGHT);
		stats[2] = CarDatabase.getCar(carIndex).getStat(StatType.GRIP);
		stats[3] = CarDatabase.getCar(carIndex).getStat(StatType.GEARBOX);
		stats[4] = CarDatabase.getCar(carIndex).price;
	}

	/**
	 * Select does the same as the Buy key.
	 */
	public final boolean onSelect() {
		return onBuy();
	}
}
