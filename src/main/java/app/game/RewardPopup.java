/*
 * Shows a full-screen reward overlay: it dims the screen, plays the guiReward Spine animation, and
 * draws the reward icon centred at 1.5 times its size, with a "+count NAME" label. icon is not
 * assigned in this class, so a caller must set it before draw or show, since both read its size.
 * layout centres the skeleton and doubles its scale; show plays the animation once, sets
 * collected, and makes the icon's centred position the only target in TargetManager.
 */
package app.game;

import app.core.PlatformService;
import app.core.Sprite;
import app.core.SpineAnimation;
import app.core.ValueListener;
import app.nativead.GameManager;
import app.nativead.Point2D;
import app.nativead.SpriteFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class RewardPopup implements ValueListener {
    public Sprite icon;
    public SpriteFont font;

    public float iconScale;
    public int rewardType;
    public int count;
    public boolean collected;
    public Point2D iconPosition;
    public SpineAnimation guiLayer;
    public int guiRewardId;

    public RewardPopup() {
        this.guiRewardId = PlatformService.hashAndStore("guiReward");
        this.guiLayer = new SpineAnimation(this, Assets.rewardSkeleton, Assets.rewardAtlas);
        this.font = GameMain.fontSetup;
        this.iconScale = 1.5f;
    }

    public void draw(PolygonSpriteBatch graphics) {
        Sprite.drawSpriteDefault(graphics, 0.0f, 0.0f, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0, 200);
        SpineAnimation.applyAnimation(graphics, this.guiLayer.skeleton);
        float f = this.iconScale;
        Sprite.drawSpriteRotated(graphics, this.icon, (GameManager.screenWidth / 2) - (this.icon.getWidth() / 2), (GameManager.screenHeight / 2) - (this.icon.getHeight() / 2), this.icon.getWidth() / 2, this.icon.getHeight() / 2, 0.0f, f, f);
        // The label appears only for counts above 1, offset from the centre by 20% of the icon
        // size to the right and down. Example: count 3 with rewardType 1 gives "+3 FRUITS".
        if (this.count > 1) {
            this.font.drawTextScaled("+" + this.count + " " + rewardName(), graphics, (GameManager.screenWidth / 2) + (this.icon.getWidth() * 0.2f), (GameManager.screenHeight / 2) + (this.icon.getHeight() * 0.2f), 255, 255, 255, 255, 0.5f);
        }
    }

    public final String rewardName() {
        int i = this.rewardType;
        if (i == 1) {
            return "FRUITS";
        }
        if (i == 2) {
            return "GOLDEN APPLES";
        }
        // Types other than 1 and 2 get an empty name, which leaves only "+count " in the label.
        return "";
    }

    public void layout() {
        this.guiLayer.skeleton.getRootBone().setScale(2.0f);
        this.guiLayer.skeleton.setX(GameManager.screenWidth / 2);
        this.guiLayer.skeleton.setY(GameManager.screenHeight / 2);
        this.guiLayer.update();
    }

    public void show() {
        this.guiLayer.setLoop(this.guiRewardId, false);
        this.collected = true;
        SoundManager.pauseSound(GameConstants.itemId534);
        TargetManager.clearTargets();
        this.iconPosition = new Point2D((GameManager.screenWidth / 2) - (this.icon.getWidth() / 2), (GameManager.screenHeight / 2) - (this.icon.getHeight() / 2));
        TargetManager.addTarget(this.iconPosition);
        this.iconPosition.setSizeFrom(this.icon, true);
    }

    @Override
    public void onStep(int i) {
    }

    @Override
    public void onEvent(int i, float f, String str) {
    }
}
