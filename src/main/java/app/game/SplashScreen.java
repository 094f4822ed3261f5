/*
 * Shows a logo centered over a full-screen fill whose channels are all 255. Once more than 4000
 * units of PlatformService.now() have passed since construction, each update asks
 * GameMain.switchViewWithAd for the next view. Construction also replaces ShopScreen.excludedIds
 * with a new store. onEnter enables LoadState and releases the logo, nulling all three sprite
 * fields.
 */
package app.game;

import app.core.GameApp;
import app.core.KeyedStore;
import app.core.PlatformService;
import app.core.Sprite;
import app.nativead.GameManager;
import app.nativead.LoadState;
import app.nativead.Screen;
import app.screens.ShopScreen;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class SplashScreen extends Screen {

    public Sprite splashFrame;
    public Sprite backgroundImage;
    public Sprite logoImage;

    /**
     * Taken at construction; update measures the delay from this value.
     */
    public long startTime;

    /**
     * Static; set to true just before view 616 is requested.
     */
    public static boolean adFinished = false;

    public SplashScreen() {
        super("viewSplash");
        ShopScreen.excludedIds = new KeyedStore<>();
        this.logoImage = new Sprite("/images/company_logo.png");
        this.startTime = PlatformService.now();
    }

    /**
     * Centers the logo by subtracting half its size from the screen center: an 800-wide screen and
     * a 200-wide logo give x 300.
     */
    @Override
    public void renderScreen(PolygonSpriteBatch canvas) {
        // Clear screen
        Sprite.clearScreen();

        // Draw background
        Sprite.drawSpriteDefault(canvas, 0.0F, 0.0F, GameManager.screenWidth, GameManager.screenHeight, 255, 255, 255, 255);

        // Render company logo centered on screen
        Sprite.drawSprite(canvas, this.logoImage, GameManager.screenWidth / 2 - this.logoImage.getWidth() / 2, GameManager.screenHeight / 2 - this.logoImage.getHeight() / 2);
    }

    @Override
    public void onEnter() {
        LoadState.enabled = true;
        Disposer.disposeOne(this.logoImage);
        this.logoImage = null;
        this.splashFrame = null;
        this.backgroundImage = null;
    }

    /**
     * This callback and the remaining ones are empty, so the splash ignores input, commands,
     * messages and resizing.
     */
    @Override
    public void onLeave() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void update() {
        long timeElapsed = PlatformService.now();
        // For example, a startTime of 10000 first qualifies when now() returns 14001.
        if (timeElapsed - this.startTime > 4000L) {
            if (GameMain.skipToGame) {
                if (GameApp.instance.platform.isMuted()) {
                    adFinished = true;
                    GameMain.switchViewWithAd(616);
                } else {
                    GameMain.switchViewWithAd(601);
                }
            }

            // View 616 is chosen only when skipToGame is set and the platform reports muted, with
            // adFinished raised first; every other combination requests 601.
            if (GameMain.skipToGame && GameApp.instance.platform.isMuted()) {
                adFinished = true;
                GameMain.switchViewWithAd(616);
            } else {
                GameMain.switchViewWithAd(601);
            }
        }
    }

    @Override
    public void onPointerDown(int x, int y) {
    }

    @Override
    public void onPointerUp(int x, int y) {
    }

    @Override
    public void onPointerMove(int index, int x, int y) {
    }

    @Override
    public void onKeyDown(int keyCode) {
    }

    @Override
    public void onKeyUp(int keyCode) {
    }

    @Override
    public void onScroll(int deltaX, int deltaY, int totalDelta) {
    }

    @Override
    public void onCommand(String command) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void renderFrame(PolygonSpriteBatch canvas, float deltaScale) {
    }

    @Override
    public void onResize(int width, int height, int screenSize) {
    }
}
