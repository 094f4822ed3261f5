/*
 * An ad-gated pickup that, for kind 21, shows a genie skeleton with an ad icon and a press gauge.
 * A player contact (type 0) either presses the gauge or, once the gauge is ready, calls claim to
 * request a rewarded ad and restarts the gauge. claim starts a 2-second timer, and contacts are
 * ignored while it runs. When the finished flag is set, updateState clears it, clears the pending
 * screen, finishes the stage and requests removal. The world position lives in labelPos and is
 * turned into screen space on each update by subtracting the player's scroll.
 */
package app.game;

import app.core.SpineAnimation;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class GeniePower extends Entity {
    public PowerGauge effect;
    public int kind;
    public Point2D labelPos;
    public String rewardText = "Reward Received";
    public Timer timer;

    public GeniePower(int id, float x, float y) {
        this.typeId = id;
        this.kind = id;
        this.position = new Point2D(x, y);
        createAnimator();
        this.bounds = new BoundsRect(this, this.reservedA, this.reservedB);
        this.labelPos = new Point2D(x, y);
        // labelPos.x moves to the tile centre, with TileMap.tileSize / 2 computed first in integer
        // math. labelPos.y moves to the tile bottom minus half the bounds height: with a tileSize
        // of 64, y 128 and height 100, that is 128 + 64 - 50 = 142.
        this.labelPos.x += TileMap.tileSize / 2;
        this.labelPos.y = (this.labelPos.y + TileMap.tileSize) - (this.bounds.height() / 2.0f);
        this.timer = new Timer(2.0f);
        this.effect = new PowerGauge();
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
        app.core.SpineAnimation.applyAnimation(g, this.level.map.skeleton);

        app.core.Sprite.drawSprite(g, Assets.adIcon, this.position.x + (this.bounds.width() * 0.5f), this.position.y - (Assets.adIcon.getHeight() / 2));
        // The gauge is positioned during drawing, at 90% of the bounds height from the entity's y.
        this.effect.setPosition(this.position.x, this.position.y + (this.bounds.height() * 0.9f));
    }

    @Override
    public boolean collidesWith(Entity entity) {
        // While the post-claim timer runs, every contact is ignored, so a single approach cannot
        // request more than one ad.
        if (this.timer.isRunning()) {
            return false;
        }
        if (entity.typeId == 0) {
            if (this.effect.isReady()) {
                claim();
                this.effect.start();
            } else {
                this.effect.press();
            }
        }
        return false;
    }

    @Override
    public void updateState() {
        if (this.finished) {
            this.finished = false;
            GameMain.pendingScreen = null;
            grantReward();
            EntityManager.removeRequested = true;
            return;
        }
        // The timer stops itself on the tick that reports it has run out, which lets contacts
        // through again.
        if (this.timer.tick()) {
            this.timer.stop();
        }
        this.position.x = this.labelPos.x - GameScreen.player.scrollX;
        // labelPos.y already had half the bounds height removed in the constructor, so this puts
        // the screen y a further half height lower in value.
        this.position.y = (this.labelPos.y - GameScreen.player.scrollY) - (this.bounds.height() / 2.0f);
        this.level.reset();
        this.effect.update();
        // The bounds are rebuilt after the animation reset and the move, so they match this
        // update's pose and position.
        this.bounds.init(this, this.reservedA, this.reservedB);
    }

    public final void claim() {
        this.timer.start();
        // The timer starts before the ad request, so contacts during the request are already
        // blocked.
        GameScreen.instance.resetSpawnIndices();
        GameMain.showRewardedAd(this, "powerUpAds", "Genie");
    }

    public void grantReward() {
        Collectible.finishStage();
    }

    public final void createAnimator() {
        // Only kind 21 gets a skeleton and the idle animation. For other ids this method assigns
        // nothing to level.
        if (this.kind == 21) {
            SpineAnimation spine = new SpineAnimation(this, Assets.genieSpineAtlas, Assets.genieSpineData);
            this.level = new SkeletonPlayback(this, spine);
            this.level.setCellState(GameConstants.genieIdleAnim, false, -1);
        }
    }

    @Override
    public void handleEvent(int id, float extra, String s) {
    }

    @Override
    public void handleIntEvent(int id) {
    }
}
