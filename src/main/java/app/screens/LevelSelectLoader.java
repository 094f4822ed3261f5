/*
 * Builds the shop screen's assets and controls on whatever thread runs it, then sets the screen's
 * ready flag. Most results go into static fields of ShopScreen and the rest onto the given screen.
 * Images, atlases and panels come first, then the shop animation, buttons, bones and character
 * sprites, and last the panel choice, music and the flag. Because ready is set as the very last
 * step, code that waits on it sees every field filled.
 */
package app.screens;

import app.core.SoundEffect;
import app.core.SpineAnimation;
import app.core.Sprite;
import app.consent.ads.AdSettings;
import app.game.GameMain;
import app.game.MainMenu;
import app.nativead.GameManager;

public class LevelSelectLoader implements Runnable {
	public final ShopScreen screen;

	public LevelSelectLoader(ShopScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void run() {
		ShopScreen.waitingImage = new Sprite("images/levelSelect/background.png");
		ShopScreen.loadAllAtlases();
		ShopScreen.initPanelsOf(this.screen);
		this.screen.shopSprite = new SpineAnimation(ShopScreen.instance, ShopScreen.shopAtlas, ShopScreen.shopSkeleton);
		// Centers the shop skeleton on the screen.
		this.screen.shopSprite.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
		ShopScreen.loadCategoryImagesOf(this.screen);
		ShopScreen.backButton = app.nativead.Sprite.createAt(7, ShopScreen.backImageOf(this.screen).getWidth() / 2, ShopScreen.backImageOf(this.screen).getHeight() / 2, ShopScreen.backImageOf(this.screen), ShopScreen.backImageOf(this.screen).getWidth() * 2.0F, ShopScreen.backImageOf(this.screen).getHeight() * 2.0F);
		ShopScreen.removeAdsButton = app.nativead.Sprite.createSingleFrame(8, (int)(GameManager.screenWidth * 0.95F), (int)(GameManager.screenHeight * 0.07F), ShopScreen.fruitPlusImage);
		ShopScreen.createSpritesOf(this.screen);
		ShopScreen.loadBonesOf(this.screen);
		ShopScreen.buildCategoryButtonsOf(this.screen);
		BaseScreen.loadPopUps();
		ShopScreen.initCharacterSpritesOf(this.screen);
		AdSettings.preload("start");
		ShopScreen.textRenderer = new SoundEffect(100, "/audio/1up.ogg", 1);
		// -999 marks that no item has been selected yet.
		this.screen.lastSelectedId = -999;
		// x is 0.12 / 2 = 6% of the width (76 on a 1280-wide screen after the int cast) and y is
		// 90% of the height. Both frames use the same image, so the pressed frame 1 looks like
		// frame 0.
		ShopScreen.leftArrowButton = app.nativead.Sprite.createFromFrameArray(0, (int)(GameManager.screenWidth * 0.12F / 2.0F), (int)(GameManager.screenHeight * 0.9F), new Sprite[]{
			new Sprite("images/levelSelect/back.png"),
			new Sprite("images/levelSelect/back.png")
		});
		ShopScreen.rightArrowButton = app.nativead.Sprite.createFromFrameArray(0, (int)(GameManager.screenWidth * 0.93F), (int)(GameManager.screenHeight * 0.9F), new Sprite[]{
			new Sprite("images/levelSelect/forward.png"),
			new Sprite("images/levelSelect/forward.png")
		});
		this.screen.applyCurrentPanel();
		if(GameMain.debugMode) {
			ShopScreen.swipePanel.setMargin(110);
		}

		MainMenu.playMenuMusic();
		// Runs after applyCurrentPanel, so the characters panel replaces whatever panel that call
		// applied.
		if(GameMain.returningToMenu) {
			ShopScreen.setPanel(ShopScreen.charactersPanel);
		}

		this.screen.ready = true;
	}
}
