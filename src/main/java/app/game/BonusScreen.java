package app.game;

import app.nativead.Screen;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * View 605, opened by the sequel promotion's "Continue". It shows nothing of its own: the first
 * update carries the player on to the main menu (601), and Back does the same.
 */
public class BonusScreen extends Screen {

    /**
     * Keeps a Back that comes after the first update from asking for the main menu a second time.
     */
    public boolean leaving;

    public BonusScreen() {
        super("viewBonus");
        // frameCount holds the view id here, as in the other screens.
        this.frameCount = 605;
    }

    @Override
    public void update() {
        // Switched only once; the view change disposes this screen.
        if (!this.leaving) {
            this.leaving = true;
            GameMain.switchViewWithAd(601);
        }
    }

    @Override
    public void onLeave() {
        // Back goes through update, so it shares the leaving guard and switches at most once.
        this.update();
    }

    @Override
    public void renderScreen(PolygonSpriteBatch g) {
    }

    @Override
    public void renderFrame(PolygonSpriteBatch g, float alpha) {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onKeyDown(int keyCode) {
    }

    @Override
    public void onKeyUp(int keyCode) {
    }

    @Override
    public void onCommand(String command) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onPointerDown(int x, int y) {
    }

    @Override
    public void onPointerMove(int pointer, int x, int y) {
    }

    @Override
    public void onPointerUp(int x, int y) {
    }

    @Override
    public void onScroll(int pointer, int x, int y) {
    }

    @Override
    public void onResize(int pointer, int x, int y) {
    }
}
