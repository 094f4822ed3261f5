/*
 * A life pickup with two modes, chosen by the active flag. When inactive, a player contact (type
 * 0) collects it at once: it gains a life, marks its tile discovered, notifies the listener and
 * returns true. When active, it works like the other ad-gated pickups: a contact presses the power
 * gauge, or, once the gauge is ready, requests a rewarded ad labelled with the life count and
 * restarts the gauge. When finished is set, collect shows the life gain, and done then requests
 * removal on that update and every later one. center holds the world position, and position is
 * re-derived from it each update.
 */
package app.game;

import app.core.Sprite;
import app.core.SpineAnimation;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.FrameAnimation;
import app.nativead.Level;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class LifeItem extends Entity {
    public SkeletonPlayback animator;
    public Point2D center;
    public boolean collected;
    public boolean done;
    public PowerGauge powerGauge;
    public Timer pulseTimer = new Timer(2.0f);
    public int lives = 1;

    public void init(int id, float x, float y) {
        this.typeId = id;
        this.position = new Point2D();
        this.center = new Point2D();
        // tileSize / 2 is integer division before it is added, so an odd tileSize of 65 gives an
        // offset of 32.
        this.center.x = x + (TileMap.tileSize / 2);
        this.center.y = y + (TileMap.tileSize / 2);
        this.level = new FrameAnimation(this);
        this.level.applyImages(Assets.lifeFrames, 100);
        this.position.x = this.center.x - GameScreen.player.scrollX;
        this.position.y = this.center.y - GameScreen.player.scrollY;
        this.bounds = new BoundsRect(this, this.reservedA, this.reservedB);
        this.animator = new SkeletonPlayback(this, new SpineAnimation(this, Assets.powerUpSpineAtlas, Assets.powerUpSpineData));
        this.animator.setCellState(CongratsVfx.powerUpId, true, -1);
        this.powerGauge = new PowerGauge();
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
        app.core.SpineAnimation.applyAnimation(g, this.animator.map.skeleton);
        this.bounds.drawDebug(g, this);
        // When there is more than one life, a second copy is drawn first, 20 units further along
        // both axes, so the main copy drawn next sits on top of it.
        if (this.lives > 1) {
            Level grid = (Level) this.level;
            Sprite.drawPartRotated(g, grid.tiles[grid.columns][grid.rows], (this.position.x + 20.0f) - ((float) (grid.getRows() / 2)), (this.position.y + 20.0f) - ((float) (((Level) this.level).getColumns() / 2)), (float) (((Level) this.level).getRows() / 2), (float) (((Level) this.level).getColumns() / 2), 1.5f, 1.5f, 0.0f);
        }
        Level grid2 = (Level) this.level;
        // The frame is drawn at 1.5x scale with its origin at half its size, using getRows() for
        // the width and getColumns() for the height, each halved in integer math.
        Sprite.drawPartRotated(g, grid2.tiles[grid2.columns][grid2.rows], (this.position.x + 0.0f) - ((float) (grid2.getRows() / 2)), (this.position.y + 0.0f) - ((float) (((Level) this.level).getColumns() / 2)), (float) (((Level) this.level).getRows() / 2), (float) (((Level) this.level).getColumns() / 2), 1.5f, 1.5f, 0.0f);
        // The ad icon and gauge appear only while the item is active and not yet collected.
        if (!this.collected && this.active) {
            Sprite.drawSprite(g, Assets.adIcon, this.position.x + (this.bounds.width() * 0.5f), this.position.y - (Assets.adIcon.getHeight() / 2));
            this.powerGauge.setPosition(this.position.x, this.position.y + (this.bounds.height() * 0.9f));
        }
    }

    @Override
    public boolean collidesWith(Entity entity) {
        if (this.active) {
            // A running pulse timer means an ad was just requested, so the contact is ignored.
            if (this.pulseTimer.isRunning()) {
                return false;
            }
            if (this.powerGauge.isReady()) {
                applyLife();
                this.powerGauge.start();
                return false;
            }
            this.powerGauge.press();
            return false;
        } else if (entity.typeId != 0) {
            return false;
        } else {
            GameScreen.instance.onLifeGained();
            // discovered is indexed by layer, then tileY, then tileX.
            TileMap.discovered[GameScreen.player.currentLayer][this.tileY][this.tileX] = true;
            this.collected = true;
            notifyListener();
            return true;
        }
    }

    @Override
    public void updateState() {
        if (this.finished) {
            collect();
            GameMain.pendingScreen = null;
            this.done = true;
        }
        // done stays set, so removal is requested on every update from then on.
        if (this.done) {
            EntityManager.removeRequested = true;
        }
        // The pulse timer stops itself once it reports it has run out, which lets a new ad be
        // requested.
        if (this.pulseTimer.tick()) {
            this.pulseTimer.stop();
        }
        this.position.x = this.center.x - GameScreen.player.scrollX;
        this.position.y = this.center.y - GameScreen.player.scrollY;
        this.level.reset();
        this.animator.reset();
        this.powerGauge.update();
        this.bounds.init(this, this.reservedA, this.reservedB);
    }

    public final void applyLife() {
        GameScreen.instance.resetSpawnIndices();
        // The placement label carries the life count, so one life gives "Life1".
        GameMain.showRewardedAd(this, "powerUpAds", "Life" + this.lives);
        this.pulseTimer.start();
    }

    public void collect() {
        GameScreen.instance.showLifeGain(this.lives);
        TileMap.discovered[GameScreen.player.currentLayer][this.tileY][this.tileX] = true;
        this.collected = true;
        notifyListener();
    }

    public final void notifyListener() {
        ContactListener contactListener = this.removeListener;
        if (contactListener != null) {
            contactListener.onContactBegin(this);
        }
    }

    @Override
    public void handleEvent(int id, float extra, String s) {
    }

    @Override
    public void handleIntEvent(int id) {
    }
}
