/*
 * A patrolling enemy driven by a Spine skeleton. Each updateState adds pushForce to the velocity
 * kept in lastPosition, moves worldPosition by it, walks back and forth until a ledge or wall,
 * then sets screen position as world position minus the map scroll. Type 176 stands still and
 * turns toward GameScreen.game instead. die launches it upward under a downward push until it
 * leaves the screen and removal is requested.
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

public class BouncingPlayer extends Entity {
    /**
     * Root bone: negating its scale mirrors the whole skeleton, horizontally for facing and
     * vertically on death.
     */
    public Bone sprite;
    public float bounceOffset;
    /**
     * Patrol step per update; its sign is the walking direction and 0 turns patrolling off.
     */
    public float speedX;
    /**
     * Dead zone for faceTarget, 10% of screen width, e.g. 80 on an 800-wide screen.
     */
    public float tolerance = (GameManager.screenWidth * 10) / 100;
    /**
     * Set by placeAt to 20% of screen width either side of the spawn x, e.g. ±160 on an 800-wide
     * screen.
     */
    public float leftLimit, rightLimit;
    public Point2D worldPosition, pushForce;


    /**
     * placeAt reads the box height, so initBox must run before it, and initSprite picks speed and
     * animation from typeId, so typeId is set first.
     */
    public void initPlayer(int typeId, float x, float y) {
        this.typeId = typeId;
        this.position = new Point2D();
        this.lastPosition = new Point2D();
        initSprite();
        initBox();
        placeAt(x, y);
        if (this.typeId == 176) {
            this.animationState = new Gauge2(this, 1);
        } else {
            this.animationState = new Gauge2(this, 2);
        }
        this.pushForce = new Point2D();
        GameScreen.enemyRegistry.updateHitBox(this);
        this.markConvertible();
    }

    @Override
    public void handleEvent(int id, float intValue, String stringValue) {
    }

    @Override
    public void handleIntEvent(int intValue) {
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
        bounds.drawDebug(g, this);
        SpineAnimation.applyAnimation(g, this.level.map.skeleton);
    }


    @Override
    public boolean collidesWith(Entity thatbody) {
        // contact is never set, so the result is always false and the work is done as side
        // effects; type 0 contacts count only while this is not playing dieAnim.
        boolean contact = false;
        if (thatbody.typeId == 0 && level.columns != GameConstants.dieAnim) {
            Runner2 runner = (Runner2) thatbody;
            if (runner.bubbleActive) {
                die();
            } else {
                runner.onEntityContact(this);
            }

        } else if (thatbody.typeId == 2001) {
            if (thatbody.level.columns == 0) {
                loseLife(GameConstants.itemId512);
            }
        }
        return contact;
    }

    /**
     * Does nothing once count is 0, so hits after death are ignored; e.g. from count 2 the first
     * hit leaves 1 and the second calls die.
     */
    public void loseLife(Object id) {
        if (animationState.count > 0) {
            animationState.count--;
            if (animationState.count <= 0) {
                die();
            } else {
                SoundManager.pauseSound(id);
            }
        }
    }

    @Override
    public void updateState() {

        animationState.update();
        applyInputVelocity();
        worldPosition.x += this.lastPosition.x;
        worldPosition.y += this.lastPosition.y;
        // Turn around when there is no ground ahead or a wall is in the way
        if (this.speedX > 0) {
            worldPosition.x += this.speedX;
            // Ground probe half a box width ahead and half a tile below the box bottom; no tile
            // there means a ledge.
            Object tmp = GameScreen.player.findTileAtXY(worldPosition.x + this.bounds.width() / 2.0F, worldPosition.y + this.bounds.height() / 2.0F + TileMap.tileSize / 2, true);
            if (tmp == null) {
                speedX = -speedX;
                sprite.setScaleX(Math.abs(sprite.getScaleX()) * -1);
            } else {
                // With ground ahead, a tile at center height on the leading edge is a wall.
                if (GameScreen.player.findTileAt(worldPosition.x + this.bounds.width() / 2.0F, worldPosition.y, true) != null) {
                    speedX = -speedX;
                    sprite.setScaleX(Math.abs(sprite.getScaleX()) * -1);
                }
            }
        } else if (this.speedX < 0) {
            worldPosition.x += this.speedX;
            Object tmp = GameScreen.player.findTileAtXY(worldPosition.x - this.bounds.width() / 2.0F, worldPosition.y + this.bounds.height() / 2.0F + TileMap.tileSize / 2, true);
            if (tmp == null) {
                speedX = Math.abs(speedX);
                sprite.setScaleX(Math.abs(sprite.getScaleX()));
            } else {
                if (GameScreen.player.findTileAt(worldPosition.x - this.bounds.width() / 2.0F, worldPosition.y, true) != null) {
                    speedX = Math.abs(speedX);
                    sprite.setScaleX(Math.abs(sprite.getScaleX()));
                }
            }
        }


        this.position.x = this.worldPosition.x - GameScreen.player.scrollX;
        this.position.y = this.worldPosition.y - GameScreen.player.scrollY;

        // Removal happens once the top passes the screen bottom, since y grows downward (die's -8
        // velocity moves up).
        if (level.columns == GameConstants.dieAnim) {
            if (this.position.y - this.bounds.height() > GameManager.screenHeight) {
                EntityManager.removeRequested = true;
            }
        }
        // The dieAnim check stops die from re-running on every update after the boss falls.
        if (Boss.defeated) {
            if (level.columns != GameConstants.dieAnim) {
                die();
            }
        }


        if (typeId == 176) {
            faceTarget();
        }


        // Animation is updated with the sprite shifted down by the bounce offset
        this.position.y += this.bounceOffset;
        this.level.reset();
        this.position.y -= this.bounceOffset;

        this.bounds.init(this, reservedA, reservedB);
    }

    /**
     * Inside the tolerance band the facing is kept, so the sprite does not flip back and forth as
     * the target passes.
     */
    public final void faceTarget() {
        if (this.position.x - tolerance > GameScreen.game.position.x) {
            sprite.setScaleX(Math.abs(sprite.getScaleX()) * -1);
        } else if (this.position.x + tolerance < GameScreen.game.position.x) {
            sprite.setScaleX(Math.abs(sprite.getScaleX()));
        }
    }

    /**
     * Type 176 gets speed 0, so updateState skips the patrol step for it; the others walk at 1.5
     * per update.
     */
    public final void initSprite() {
        SpineAnimation animation = new SpineAnimation(this, Assets.bouncerAtlas, Assets.bouncerSkeleton);
        this.level = new SkeletonPlayback(this, animation);
        if (typeId == 176) {
            this.level.setCellState(GameConstants.standAnim, false, -1);
            speedX = 0;
        } else {
            this.level.setCellState(GameConstants.walkAnim, false, -1);
            speedX = 1.5f;
        }
        this.level.reset();
        this.level.reset();
        this.level.reset();
        this.sprite = animation.skeleton.findBone("root");
    }

    /**
     * These values are kept in fields because updateState passes them to bounds.init again.
     */
    public final void initBox() {
        this.reservedB = 0;
        this.reservedA = 40;
        this.bounds = new BoundsRect(this, reservedA, reservedB);
        this.hitBox = new BoundsRect(this, 0, 0);
        // The bounce offset is 10% of the box height, e.g. a height of 80 gives 8.
        this.bounceOffset = this.bounds.height() * 10.0F / 100.0F;
    }

    /**
     * The x clamp of 4 applies only in the push direction; y is capped at 15 downward with no
     * upward cap. After die, y velocity -8 plus 0.5 per update rises for 16 updates, then falls
     * until it reaches 15.
     */
    public final void applyInputVelocity() {
        if (this.pushForce.x > 0) {
            this.lastPosition.x += this.pushForce.x;
            if (this.lastPosition.x > 4.) {
                this.lastPosition.x = 4.0f;
            }
        } else {
            this.lastPosition.x += this.pushForce.x;
            if (this.lastPosition.x < -4.) {
                this.lastPosition.x = -4.0f;
            }
        }
        this.lastPosition.y += this.pushForce.y;
        if (this.lastPosition.y > 15.) {
            this.lastPosition.y = 15.0f;
        }

    }

    /**
     * Zeroing count makes later loseLife calls no-ops. The sideways push points away from
     * GameScreen.game, e.g. +0.5 when that lies to the left.
     */
    public final void die() {
        this.animationState.count = 0;
        if (GameScreen.game.position.x < this.position.x) {
            this.pushForce.x = 0.5f;
        } else {
            this.pushForce.x = -0.5f;
        }
        this.pushForce.y = 0.5f;

        this.lastPosition.y = -8.0f;
        this.sprite.setScaleY(Math.abs(this.sprite.getScaleY()) * -1);
        GameScreen.onEventTriggered(this);

        this.level.setCellState(GameConstants.dieAnim, false, -1);
        this.speedX = 0;
        SoundManager.pauseSound(GameConstants.itemId522);
    }

    /**
     * x is centered on the tile and y puts the box bottom on the tile's lower edge: tileSize 64
     * and box height 80 give y + 64 - 40 = y + 24.
     */
    public final void placeAt(float x, float y) {
        this.worldPosition = new Point2D();
        this.worldPosition.x = x + (TileMap.tileSize / 2);
        this.worldPosition.y = y + (TileMap.tileSize) - (this.bounds.height() / 2.0F);
        this.position.x = this.worldPosition.x - GameScreen.player.scrollX;
        this.position.y = this.worldPosition.y - GameScreen.player.scrollY;
        leftLimit = worldPosition.x - (GameManager.screenWidth * 20) / 100;
        rightLimit = worldPosition.x + (GameManager.screenWidth * 20) / 100;


    }


}
