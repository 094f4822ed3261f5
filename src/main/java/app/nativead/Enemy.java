/*
 * A nine-patch panel with a centered text label, drawn around the center of a hitbox sprite; each
 * render pops it in and, once startDying is called, counts down to reward and removal. For its
 * first twelve frames the panel grows from nothing to full size. After startDying, ten more
 * renders grant the rewards through GameApp and RewardHandler and remove the owning ButtonDialog
 * from the current screen. The Gauge methods return values read from the hitbox or set the label's
 * scale.
 */
package app.nativead;

import app.consent.rewards.RewardHandler;
import app.core.GameApp;
import app.game.Gauge;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import org.json.JSONArray;

public class Enemy implements Gauge {
    public int id;
    public TextBlock label;
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;
    public boolean dying = false;
    public int tickCount = 0;
    public Sprite hitbox;
    public float scale = 1.0F;
    public ButtonDialog listener;
    public JSONArray rewards;
    public int alpha;
    public NinePatchDrawable renderer;

    public Enemy(int id, String text, Sprite hitbox, NinePatchDrawable renderer, ButtonDialog listener, JSONArray rewards) {
        this.id = id;
        this.hitbox = hitbox;
        this.renderer = renderer;
        // Label wraps to the hitbox width; the two 1 values center each line horizontally and
        // vertically on the draw point in TextLine's layout.
        this.label = new TextBlock(DialogAssets.dialogFont, hitbox.baseWidth, text, 1, 1, 0.55F, 5, null, null);
        this.listener = listener;
        this.rewards = rewards;
    }

    public void render(PolygonSpriteBatch batch) {
        this.updateAnimation();
        // Alpha only drops while dying, 15 per frame, so ten frames take 150 off it.
        if (this.dying) {
            ++this.tickCount;
            this.alpha -= 15;
        }

        // After ten dying frames the rewards are granted and the dialog is removed.
        if (this.tickCount == 10) {
            // Resetting the counter makes this block run once per ten dying frames.
            this.tickCount = 0;
            this.grantRewards();
            Screen screen = GameManager.currentScreen;
            if (screen != null) {
                screen.removeChild(this.listener);
            }
        }

        NinePatchDrawable renderer = this.renderer;
        // Top-left corner is the hitbox center minus half its base size.
        float drawX = this.hitbox.getX() - (float)(this.hitbox.baseWidth / 2);
        float drawY = this.hitbox.getY() - (float)(this.hitbox.baseHeight / 2);
        // Origin at half the size makes the scale below grow the panel around its center.
        int originX = this.hitbox.baseWidth / 2;
        int originY = this.hitbox.baseHeight / 2;
        int width = this.hitbox.baseWidth;
        int height = this.hitbox.baseHeight;
        // offsetX and offsetY go in as the horizontal and vertical scale, so the negative vertical
        // value mirrors the panel vertically.
        renderer.draw(batch, drawX, drawY, originX, originY, width, height, offsetX, offsetY, 0.0F);
        this.label.drawTinted(batch, this.hitbox.getX(), this.hitbox.getY(),  this.scale, 255, 255, 255, 255);
    }

    @Override
    public float getWidth() {
        return this.hitbox.getRight() - this.hitbox.getLeft();
    }

    @Override
    public float getHeight() {
        return this.hitbox.getY();
    }

    @Override
    public float getScale() {
        return this.hitbox.getX();
    }

    public final void grantRewards() {
        GameApp app = GameApp.instance;
        // Reports the enemy id and the dialog's frameCount before any JSON rewards are applied.
        app.handleRateResult(this.id, this.listener.frameCount);
        if (this.rewards != null) {
            RewardHandler.apply(this.rewards, false);
        }

    }

    public void startDying() {
        this.dying = true;
        // Starts past both thresholds in updateAnimation, so the panel holds at 1.2 size while
        // dying.
        this.offsetX = 1.2F;
        this.offsetY = -1.2F;
    }

    public final void updateAnimation() {
        // Each frame adds lerp(0, 0.95, 0.09) = 0.0855; starting from 0, twelve frames bring it to
        // 1.026, where growth stops.
        if (this.offsetX < 1.0F) {
            this.offsetX += MathUtil.lerp(0.0F, 0.95F, 0.09F);
        }

        if (this.offsetY > -1.0F) {
            this.offsetY += MathUtil.lerp(0.0F, -0.95F, 0.09F);
        }

        // Fades in by 15 per frame, reaching 255 after 17 frames, but not while dying.
        if (this.alpha < 255 && !this.dying) {
            this.alpha += 15;
        }

    }

    @Override
    public void setAlpha(float scale) {
        this.scale = scale;
    }

    @Override
    public void setVisible(boolean visible) {
        // The argument is ignored; the label scale always goes back to 1.
        this.scale = 1.0F;
    }

    @Override
    public float getAlpha() {
        return this.hitbox.getBottom() - this.hitbox.getTop();
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
