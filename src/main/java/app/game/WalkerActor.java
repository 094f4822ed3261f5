/*
 * Runs a patrolling enemy that walks 2.5 px per tick toward where the player was at spawn, turns
 * around at ledges and walls, and tumbles away when knocked out. init builds the skeleton, then
 * the body, then the placement, since placeAt reads the bounds height and computeDirection mirrors
 * rootBone. Each updateState applies fall velocity, then the walk step and the turn checks, then
 * the screen position. A gauge run down by hits, a bubbled player contact, or Boss.defeated leads
 * to startFall, which stops walking and plays the dying animation.
 */
package app.game;

import app.core.SpineAnimation;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.GameManager;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

public class WalkerActor extends Entity {
    public float speed;//walk speed 2.5px/tick; the sign gives the direction
    public Point2D worldPosition;//world position
    public float bounceOffset;//vertical draw offset (12% of bounds height)
    public Bone rootBone;//skeleton root bone
    public Point2D velocity;//fall acceleration
    public Point2D startPosition;//allocated in init, otherwise unused

    {
        this.pulseScaleX = 1.0f;
        this.pulseScaleY = 2.0f;
    }

    public void init(int i, float f, float f2) {
        this.typeId = i;
        this.position = new Point2D();
        this.lastPosition = new Point2D();
        initSkeleton();
        initBody();
        placeAt(f, f2);
        this.animationState = new Gauge2(this, 2);
        this.startPosition = new Point2D();
        this.speed = computeDirection(f);
        this.velocity = new Point2D();
        GameScreen.entities.updateHitBox(this);
        markConvertible();
    }

    /**
     * The player's world x is screen x plus scrollX. If it lies left of the spawn x, the walker
     * faces left and gets -2.5; otherwise it faces right and gets +2.5.
     */
    public final float computeDirection(float f) {
        int direction;
        if (GameScreen.game.position.x + GameScreen.player.scrollX < f) {
            direction = -1;
            this.rootBone.setScaleX(-Math.abs(this.rootBone.getScaleX()));
        } else {
            this.rootBone.setScaleX(Math.abs(this.rootBone.getScaleX()));
            direction = 1;
        }
        return direction * 2.5f;
    }

    /**
     * Always returns false. A type-0 Runner2 matters only while the walker is not dying: with
     * bubbleActive it knocks the walker out, otherwise it gets onEntityContact. A type-2001 entity
     * whose level.columns is 0 costs one gauge step.
     */
    @Override
    public boolean collidesWith(Entity entity) {
        if (entity.typeId != 0 || this.level.columns == GameConstants.dieAnim) {
            if (entity.typeId == 2001) {
                Entity other = entity;
                if (other.level.columns == 0) {
                    onTimerTick(GameConstants.itemId512);
                }
            }
            return false;
        }
        Runner2 runner = (Runner2) entity;
        if (runner.bubbleActive) {
            startFall();
            return false;
        }
        runner.onEntityContact(this);
        return false;
    }

    @Override
    public void updateState() {
        this.animationState.update();
        // Fall motion comes first; velocity is only set in startFall.
        applyVelocity();
        this.worldPosition.x += this.lastPosition.x;
        this.worldPosition.y += this.lastPosition.y;
        // turn around at a ledge or when a tile blocks the way
        if (this.speed > 0.0f) {
            this.worldPosition.x += this.speed;
            Point2D pos = this.worldPosition;
            TileMap map = GameScreen.player;
            // The ledge probe sits at the front edge (x plus half the width), half a tile below
            // the feet; with height 100, tileSize 64 and y 300 it probes y 382. No tile there
            // means a ledge; otherwise a tile at the front edge at mid-body height means a wall.
            // In either case speed and facing flip.
            if (map.findTileAt(pos.x + (this.bounds.width() / 2.0f), this.worldPosition.y + (this.bounds.height() / 2.0f) + (TileMap.tileSize / 2), true) == null) {
                this.speed = -this.speed;
                this.rootBone.setScaleX(-Math.abs(this.rootBone.getScaleX()));
            } else {
                Point2D ahead = this.worldPosition;
                TileHit wallHit = GameScreen.player.findTileAt(ahead.x + (this.bounds.width() / 2.0f), this.worldPosition.y, true);
                if (wallHit != null) {
                    this.speed = -this.speed;
                    this.rootBone.setScaleX(-Math.abs(this.rootBone.getScaleX()));

                }
            }
        } else if (this.speed < 0.0f) {
            this.worldPosition.x += this.speed;
            Point2D pos = this.worldPosition;
            TileMap map = GameScreen.player;
            if (map.findTileAt(pos.x - (this.bounds.width() / 2.0f), this.worldPosition.y + (this.bounds.height() / 2.0f) + (TileMap.tileSize / 2), true) == null) {
                this.speed = Math.abs(this.speed);
                this.rootBone.setScaleX(Math.abs(this.rootBone.getScaleX()));
            } else {
                Point2D ahead = this.worldPosition;
                TileHit wallHit = GameScreen.player.findTileAt(ahead.x - (this.bounds.width() / 2.0f), this.worldPosition.y, true);
                if (wallHit != null) {
                    this.speed = Math.abs(this.speed);
                    this.rootBone.setScaleX(Math.abs(this.rootBone.getScaleX()));
                }
            }
        }
        this.position.x = this.worldPosition.x - GameScreen.player.scrollX;
        this.position.y = this.worldPosition.y - GameScreen.player.scrollY;
        // Removal is requested once the dying walker is a full bounds height below the screen
        // bottom.
        if (this.level.columns == GameConstants.dieAnim && this.position.y - this.bounds.height() > GameManager.screenHeight) {
            EntityManager.removeRequested = true;
        }
        if (Boss.defeated && this.level.columns != GameConstants.dieAnim) {
            startFall();
        }
        // level.reset() sees y increased by bounceOffset; the stored position is restored right
        // after.
        this.position.y += this.bounceOffset;
        this.level.reset();
        this.position.y -= this.bounceOffset;
        this.bounds.init(this, this.reservedA, this.reservedB);
    }

    public final void initSkeleton() {
        SpineAnimation sp = new SpineAnimation(this, Assets.walkerAtlas, Assets.walkerSkeleton);
        level = new SkeletonPlayback(this, sp);
        this.rootBone = sp.skeleton.findBone("root");

        // Starts on the animation registered under the name "walk".
        this.level.setCellState(MathUtil.registerName("walk"), false, -1);
        level.reset();
        level.reset();
        level.reset();
    }

    public final void initBody() {
        this.reservedB = 13;
        this.bounds = new BoundsRect(this, this.reservedA, this.reservedB);
        this.hitBox = new BoundsRect(this, 0, 0);
        // bounds must exist before bounceOffset is taken from its height; a height of 100 gives
        // 12.
        this.bounceOffset = (this.bounds.height() * 12.0f) / 100.0f;
    }

    /**
     * x is held within ±4 on the side of velocity.x's sign, and y is only capped at 15, so
     * startFall's upward kick of 8 turns into a fall after 16 ticks at 0.5.
     */
    public final void applyVelocity() {
        float f = this.velocity.x;
        if (f > 0.0f) {
            Point2D last = this.lastPosition;
            last.x = f + last.x;
            if (this.lastPosition.x > 4.0f) {
                this.lastPosition.x = 4.0f;
            }
        } else {
            Point2D last = this.lastPosition;
            last.x = f + last.x;
            if (this.lastPosition.x < -4.0f) {
                this.lastPosition.x = -4.0f;
            }
        }
        Point2D last = this.lastPosition;
        last.y += this.velocity.y;
        if (this.lastPosition.y > 15.0f) {
            this.lastPosition.y = 15.0f;
        }
    }

    /**
     * Zeroing the count stops further onTimerTick hits, and zeroing speed stops the walk. The push
     * is away from the player in screen x, and the root bone is flipped upside down.
     */
    public final void startFall() {
        this.animationState.count = 0;
        if (GameScreen.game.position.x < this.position.x) {
            this.velocity.x = 0.5f;
        } else {
            this.velocity.x = -0.5f;
        }
        this.velocity.y = 0.5f;
        this.lastPosition.y = -8.0f;
        this.rootBone.setScaleY(-Math.abs(this.rootBone.getScaleY()));
        this.speed = 0.0f;
        GameScreen.onEventTriggered(this);
        this.level.setCellState(GameConstants.dieAnim, false, 1);
        SoundManager.pauseSound(GameConstants.itemId522);
    }

    @Override
    public void drawContent(PolygonSpriteBatch graphics) {
        this.bounds.drawDebug(graphics, this);
        SpineAnimation.applyAnimation(graphics, this.level.map.skeleton);
    }

    @Override
    public void handleIntEvent(int i) {
    }

    @Override
    public void handleEvent(int i, float f, String str) {
    }

    public final void placeAt(float f, float f2) {
        this.worldPosition = new Point2D();
        // Centres x on the spawn tile and sets the body on top of it: one tile down, then up by
        // half the bounds height.
        this.worldPosition.x = TileMap.tileSize / 2 + f;
        this.worldPosition.y = (f2 + TileMap.tileSize) - (this.bounds.height() / 2.0f);
        this.position.x = this.worldPosition.x - GameScreen.player.scrollX;
        this.position.y = this.worldPosition.y - GameScreen.player.scrollY;
    }

    /**
     * A hit counts only while the count is above 0; the hit that reaches 0 calls startFall instead
     * of pauseSound.
     */
    public void onTimerTick(Object obj) {
        Gauge2 gauge = this.animationState;
        int i = gauge.count;
        if (i > 0) {
            gauge.count = i - 1;
            if (this.animationState.count <= 0) {
                startFall();
            } else {
                SoundManager.pauseSound(obj);
            }
        }
    }
}
