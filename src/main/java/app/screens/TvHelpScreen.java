/*
 * Shows a centered help image and switches to view 601 once it closes. It closes when
 * closeRequested is set, either by onLeave or by a back-button hit reported through onScroll, and
 * update then switches views once and clears the flag. When SplashScreen.adFinished is set, the
 * back button is hidden and the screen also closes on its own after four seconds. Most input and
 * lifecycle hooks are left empty.
 */
package app.screens;

import app.core.PlatformService;
import app.core.Sprite;
import app.game.GameMain;
import app.game.SplashScreen;
import app.game.TargetManager;
import app.nativead.GameManager;
import app.nativead.Screen;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class TvHelpScreen extends Screen {
	public boolean closeRequested;
	public Sprite helpImage;
	public long openedAt;
	public app.nativead.Sprite backButton;

	public TvHelpScreen() {
		super("ViewAndroidTvHelp");
		this.frameCount = 616;
		this.helpImage = new Sprite("images/help/remote4.png");
		// Start time for the four-second auto-close checked in update.
		this.openedAt = PlatformService.now();
		this.backButton = app.nativead.Sprite.createSingleFrame(101, (int)(GameManager.screenWidth * 0.05F), (int)(GameManager.screenHeight * 0.07F), new Sprite("images/back.png"));
		this.setupHelp();
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onResize(int width, int height, int flags) {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void renderScreen(PolygonSpriteBatch batch) {
		Sprite image = this.helpImage;
		// Centers the image: an 800-wide image on a 1280-wide screen is drawn at x 240.
		Sprite.drawSpriteAt(batch, image, GameManager.screenWidth / 2 - image.getWidth() / 2, GameManager.screenHeight / 2 - this.helpImage.getHeight() / 2);
		// The back button is not drawn while the screen is auto-closing or when skipToGame is set.
		if((SplashScreen.adFinished) || (GameMain.skipToGame)) {
			return;
		}

		this.backButton.draw(batch);
	}

	@Override
	public void renderFrame(PolygonSpriteBatch batch, float delta) {
	}

	@Override
	public void onCommand(String command) {
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onKeyDown(int key) {
	}

	@Override
	public void onKeyUp(int key) {
	}

	@Override
	public void onMessage(String message) {
	}

	@Override
	public void onLeave() {
		this.closeRequested = true;
	}

	@Override
	public void onPointerDown(int x, int y) {
	}

	@Override
	public void onPointerMove(int pointerId, int x, int y) {
	}

	@Override
	public void onPointerUp(int x, int y) {
	}

	@Override
	public void onScroll(int pointerId, int x, int y) {
		// A back-button hit only counts when the screen is not in its auto-closing mode.
		if((this.backButton.contains(x, y)) && !SplashScreen.adFinished) {
			this.closeRequested = true;
		}
	}

	@Override
	public void update() {
		// When shown automatically, the help closes itself after four seconds
		if(PlatformService.now() - this.openedAt > 4000L && (SplashScreen.adFinished)) {
			// Clearing adFinished stops the timer from firing again on later frames.
			SplashScreen.adFinished = false;
			GameMain.switchViewWithAd(601);
		}

		if(!this.closeRequested) {
			return;
		}

		// The flag is reset before switching, so one request causes exactly one switch.
		this.closeRequested = false;
		GameMain.switchViewWithAd(601);
	}

	public void setupHelp() {
		TargetManager.clearTargets();
	}
}
