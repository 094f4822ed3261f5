/*
 * A ground enemy that walks in world coordinates and reverses at ledges and walls. It takes hits
 * from invincible runners and from type-2001 entities, and falls off screen after dying.
 * updateState runs each tick: clampVelocity folds bounceVelocity into lastPosition, which then
 * moves worldPosition, and speed adds the walking step. The screen position is derived by
 * subtracting the player's scroll. The skeleton's root bone scale shows facing and the death flip,
 * so every change to speed's sign goes with a matching scaleX sign.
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

public class PlayerEntity2 extends Entity {
    /**
     * World-space center of the body; position holds the same point minus the player's scroll
     * offsets.
     */
    public Point2D worldPosition;
    /**
     * Root bone of the skeleton; positive scaleX pairs with leftward (negative) speed and negative
     * scaleX with rightward speed.
     */
    public Bone sprite;
    public float minX;
    public float maxX;
    /**
     * Horizontal step per tick, ±0.6 while walking and 0 after death.
     */
    public float speed;
    public float bobOffset;
    public Point2D probe;
    /**
     * Acceleration added to lastPosition each tick by clampVelocity, so lastPosition acts as the
     * per-tick velocity.
     */
    public Point2D bounceVelocity;

    /**
     * Order matters: createBody must run before placeAt, since placeAt reads bounds.height() to set
     * the spawn height.
     */
    public void initialize(int type, float spawnX, float spawnY) {
        this.typeId = type;
        this.position = new Point2D();
        this.lastPosition = new Point2D();
        setupAnimation(spawnX);
        createBody();
        placeAt(spawnX, spawnY);
        // Allocated after placeAt and createBody; probe and bounceVelocity must exist before the
        // first updateState.
        this.animationState = new Gauge2(this, 2);
        this.probe = new Point2D();
        this.bounceVelocity = new Point2D();
        GameScreen.entities.updateHitBox(this);
        markConvertible();
    }

    public final void setupAnimation(float spawnX) {
        SpineAnimation anime = new SpineAnimation(this, Assets.walkerAtlas, Assets.walkerSkeleton);
        this.level = new SkeletonPlayback(this, anime);
        // Facing is set through this bone's scaleX in chooseDirection and updateState.
        this.sprite = anime.skeleton.findBone("root");
        this.level.setCellState(MathUtil.registerName("walk"), false, -1);
        this.level.reset();
        this.level.reset();
        this.level.reset();
        this.speed = chooseDirection(spawnX);
    }

    public final float chooseDirection(float spawnX) {
        // Compares the spawn x with game.position.x plus scrollX, both in world terms. Example:
        // scrollX 100, game x 50 and spawn 200 give -50, so it walks left at -0.6.
        float spawnDistance = (GameScreen.game.position.x + GameScreen.player.scrollX) - spawnX;
        if (spawnDistance < 0.0f) {
            this.sprite.setScaleX(Math.abs(this.sprite.getScaleX()));
            return -0.6f;
        }
        this.sprite.setScaleX(-Math.abs(this.sprite.getScaleX()));
        return 0.6f;
    }

    @Override // app.nativead.Entity
    public void updateState() {
        this.animationState.update();
        clampVelocity();
        Point2D point2D = this.worldPosition;
        point2D.x += this.lastPosition.x;
        point2D.y += this.lastPosition.y;
        float direction = this.speed;
        // Turn around when there is no ground ahead or a tile blocks the way.
        if (direction > 0.0f) {
            point2D.x += direction;
            // The probe sits half a tile below the box's bottom edge at its leading edge; a null
            // tile there means a ledge ahead.
            this.probe.x = this.worldPosition.x + (this.bounds.width() / 2.0f);
            this.probe.y = this.worldPosition.y + (this.bounds.height() / 2.0f) + (TileMap.tileSize / 2);
            if (GameScreen.player.getTile(this.probe, true) == null) {
                this.speed = -this.speed;
                this.sprite.setScaleX(Math.abs(this.sprite.getScaleX()));
            } else if (GameScreen.player.getTileAt(this.worldPosition.x + (this.bounds.width() / 2.0f), this.worldPosition.y, true) != null) {
                this.speed = -this.speed;
                this.sprite.setScaleX(Math.abs(this.sprite.getScaleX()));
            }
        } else {
            point2D.x += direction;
            this.probe.x = this.worldPosition.x - (this.bounds.width() / 2.0f);
            this.probe.y = this.worldPosition.y + (this.bounds.height() / 2.0f) + (TileMap.tileSize / 2);
            if (GameScreen.player.getTile(this.probe, true) == null) {
                // After death speed is 0, so this branch still runs and may flip scaleX, but speed
                // stays 0.
                this.speed = Math.abs(this.speed);
                this.sprite.setScaleX(-Math.abs(this.sprite.getScaleX()));
            } else if (GameScreen.player.getTileAt(this.worldPosition.x - (this.bounds.width() / 2.0f), this.worldPosition.y, true) != null) {
                this.speed = Math.abs(this.speed);
                this.sprite.setScaleX(-Math.abs(this.sprite.getScaleX()));
            }
        }
        Point2D point2D2 = this.position;
        Point2D point2D3 = this.worldPosition;
        point2D2.x = point2D3.x - GameScreen.player.scrollX;
        point2D2.y = point2D3.y - GameScreen.player.scrollY;
        // Sets the shared EntityManager.removeRequested flag only once the dying walker's box has
        // fallen wholly below the screen.
        if (this.level.columns == GameConstants.dieAnim && point2D2.y - this.bounds.height() > GameManager.screenHeight) {
            EntityManager.removeRequested = true;
        }
        // Kills every walker that is not already dying, on the tick after the boss is beaten.
        if (Boss.defeated && this.level.columns != GameConstants.dieAnim) {
            die();
        }
        Point2D point2D4 = this.position;
        // The skeleton is updated while y is shifted by bobOffset, then y is restored so
        // bounds.init uses the true position.
        point2D4.y += this.bobOffset;
        this.level.reset();
        Point2D point2D5 = this.position;
        point2D5.y -= this.bobOffset;
        this.bounds.init(this, this.reservedA, this.reservedB);
    }

    public final void createBody() {
        this.reservedB = 0;
        this.reservedA = 40;
        this.bounds = new BoundsRect(this, this.reservedA, this.reservedB);
        // bobOffset is 7% of the box height; for example, a height of 40 gives 2.8.
        this.bobOffset = ((this.bounds.height() * 7.0f) / 100.0f) * 1.0f;
    }

    public final void clampVelocity() {
        float f = this.bounceVelocity.x;
        if (f > 0.0f) {
            Point2D point2D = this.lastPosition;
            point2D.x += f;
            // Only the side matching the acceleration's sign is clamped, keeping x velocity within
            // ±4 as it accelerates.
            if (point2D.x > 4.0f) {
                this.lastPosition.x = 4.0f;
            }
        } else {
            Point2D point2D2 = this.lastPosition;
            point2D2.x += f;
            if (point2D2.x < -4.0f) {
                this.lastPosition.x = -4.0f;
            }
        }
        Point2D point2D3 = this.lastPosition;
        point2D3.y += this.bounceVelocity.y;
        // Caps downward speed at 15 (y grows downward on screen); upward speed is not limited.
        if (this.lastPosition.y > 15.0f) {
            this.lastPosition.y = 15.0f;
        }
    }

    public final void die() {
        // Zeroing the count makes later hits in collidesWith and onTimerTick do nothing.
        this.animationState.count = 0;
        // Pushes the body away from the game position; together with an upward kick of -8 and
        // gravity 0.5 this makes a hop before it falls.
        if (GameScreen.game.position.x < this.position.x) {
            this.bounceVelocity.x = 0.5f;
        } else {
            this.bounceVelocity.x = -0.5f;
        }
        this.bounceVelocity.y = 0.5f;
        this.lastPosition.y = -8.0f;
        this.sprite.setScaleY(-Math.abs(this.sprite.getScaleY()));
        this.speed = 0.0f;
        GameScreen.onEventTriggered(this);
        this.level.setCellState(GameConstants.dieAnim, false, -1);
        SoundManager.pauseSound(GameConstants.soundAnimalDie);
    }

    @Override // app.nativead.Entity
    public boolean collidesWith(Entity other) {
        int i = other.typeId;
        // Type 0 is a Runner2. It kills a live walker only while invincible; otherwise, including
        // when this walker is dying, the runner gets the contact.
        if (i == 0) {
            Runner2 p1 = (Runner2) other;
            if (p1.invincible && this.level.columns != GameConstants.dieAnim) {
                die();
            } else {
                p1.onEntityContact(this);
            }
        } else if (i == 2001 && other.level.columns == 0) {
            Gauge2 gauge2 = this.animationState;
            int i2 = gauge2.count;
            if (i2 > 0) {
                gauge2.count = i2 - 1;
                if (gauge2.count <= 0) {
                    die();
                } else {
                    SoundManager.pauseSound(GameConstants.soundUnbreakable);
                }
            }
        }
        // Always false, whatever branch ran.
        return false;
    }

    /**
     * A stomp counts like a stone hit: one count off, death at zero, otherwise the sound plays.
     */
    public void onTimerTick(Object sound) {
        Gauge2 gauge = this.animationState;
        // Does nothing once the count is 0, such as after die.
        if (gauge.count > 0) {
            gauge.count--;
            if (gauge.count <= 0) {
                die();
            } else {
                SoundManager.pauseSound(sound);
            }
        }
    }

    @Override // app.nativead.Entity
    public void drawContent(PolygonSpriteBatch g) {
        this.bounds.drawDebug(g, this);
        SpineAnimation.applyAnimation(g, this.level.map.skeleton);
    }

    public final void placeAt(float spawnX, float spawnY) {
        this.worldPosition = new Point2D();
        this.worldPosition.x = spawnX + (TileMap.tileSize / 2);
        // Rests the box's bottom on the spawn tile's bottom edge. For example, tile size 32, spawn
        // (64, 96) and height 40 give a center of (80, 108).
        this.worldPosition.y = (TileMap.tileSize + spawnY) - (this.bounds.height() / 2.0f);
        Point2D point2D = this.position;
        point2D.x = this.worldPosition.x - GameScreen.player.scrollX;
        point2D.y = this.worldPosition.y - GameScreen.player.scrollY;
        Point2D point2D2 = this.worldPosition;
        // The range spans 20% of screen width on each side of the spawn; an 800-wide screen gives
        // ±160.
        this.minX = point2D2.x - ((GameManager.screenWidth * 20) / 100);
        this.maxX = point2D2.x + ((GameManager.screenWidth * 20) / 100);
    }

    /**
     * Integer and timed events are ignored by this entity.
     */
    @Override // app.nativead.Entity
    public void handleIntEvent(int key) {
    }

    @Override // app.nativead.Entity
    public void handleEvent(int timeId, float time, String eventName) {
    }
}
