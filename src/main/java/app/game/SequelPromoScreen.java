/*
 * Shows a full-screen banner with a store badge and two buttons, all laid out once in the
 * constructor from the screen size. Scroll input is treated as the choice: on the continue button
 * it moves on through GameMain.switchViewWithAd, and anywhere else it opens the store page. Nearly
 * all other input and lifecycle hooks are empty.
 */
package app.game;

import app.core.PlatformService;
import app.core.Sprite;
import app.nativead.GameManager;
import app.nativead.Point2D;
import app.nativead.Screen;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class SequelPromoScreen extends Screen {

    public Sprite continueImage;
    public Sprite playNowImage;
    public Sprite bannerImage;
    public Sprite googlePlayBadgeImage;

    public app.nativead.Sprite playNowButton;
    public app.nativead.Sprite continueButton;

    public Point2D bannerPosition;

    public SequelPromoScreen() {
        super("SequelPromo");
        frameCount = 618;
        initLayout();
    }

    @Override
    public void renderScreen(PolygonSpriteBatch g) {
        // The banner is drawn first at the origin so the badge and buttons are layered on top of
        // it.
        Sprite.drawSpriteFull(g, bannerImage, 0.0F, 0.0F, 0, 0, bannerImage.getWidth(), bannerImage.getHeight(),
                255, 255, 255, 255, 0.0F, 0.0F,
                0.0F, 1.0F, 1.0F);
        Sprite.drawSprite(g, googlePlayBadgeImage, bannerPosition.x, bannerPosition.y);
        playNowButton.draw(g);
        continueButton.draw(g);
    }

    @Override
    public void onScroll(int i, int i2, int i3) {
        // Both branches play the click sound; only a hit on the continue button avoids the store,
        // so a scroll on any other area, including the bare banner, opens it.
        if (continueButton.contains(i2, i3)) {
            GameMain.playClickSound();
            GameMain.switchViewWithAd(605);
        } else {
            GameMain.playClickSound();
            PlatformService.openUrl("market://details?id=com.example.jungleadventures2");
        }
    }

    public final void initLayout() {
        continueImage = new Sprite("SequelPromo/continue");
        playNowImage = new Sprite("SequelPromo/playNow");
        bannerImage = new Sprite("SequelPromo/banner");
        googlePlayBadgeImage = new Sprite("SequelPromo/googlePlayBadge");

        // The badge position scales with the screen; on a 1280×720 screen it lands at (217.6,
        // 518.4).
        this.bannerPosition = new Point2D(0.17f * GameManager.screenWidth, 0.72f * GameManager.screenHeight);

        // The play button is placed half a badge width to the right of the badge, and its y is
        // offset by 8% of screen height plus half its own image height.
        playNowButton = app.nativead.Sprite.createFromFloats(100,
                bannerPosition.x + googlePlayBadgeImage.getWidth()/2,
                bannerPosition.y + 0.08f * GameManager.screenHeight + playNowImage.getHeight()/2,
                playNowImage);
        // The continue button sits one image width in from the right edge, with its y equal to the
        // image height.
        continueButton = app.nativead.Sprite.createFromFloats(101,
                GameManager.screenWidth  - continueImage.getWidth(), continueImage.getHeight(),
                continueImage);

        // Targets are refreshed before the buttons are added; playNowButton is added selected and
        // continueButton is not.
        TargetManager.refresh();

        TargetManager.addTargetAndSelect(playNowButton, true);
        TargetManager.addTargetAndSelect(continueButton, false);
    }

    @Override
    public void onPointerDown(int i, int i2) {
    }

    @Override
    public void onPointerUp(int i, int i2) {
    }

    @Override
    public void onPointerMove(int i, int i2, int i3) {
    }

    @Override
    public void onKeyDown(int i) {
    }

    @Override
    public void onKeyUp(int i) {
    }

    @Override
    public void update() {
    }

    @Override
    public void renderFrame(PolygonSpriteBatch g, float f) {
    }

    @Override
    public void onEnter() {
        TargetManager.clearTargets();
    }

    @Override
    public void onLeave() {
    }

    @Override
    public void onResize(int i, int i2, int i3) {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onMessage(String str) {
    }

    @Override
    public void onCommand(String str) {
    }
}
