/*
 * Spine-animated enemy that, for typeId 183, walks 0.4 per update starting toward the player's
 * side and reverses at ledges and walls. Other types stand still, and typeId 184 also turns to
 * face the player. setup sets typeId before initSprite, which branches on it, and builds bounds
 * before placeAt reads bounds.height(). Each updateState adds the clamped lastPosition velocity
 * and the walking speed to worldPosition, probes the tiles ahead and subtracts the player's
 * scroll. Death flips the enemy upside down and launches it away from the player until it drops
 * below the screen.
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

public class PatrolEnemy extends Entity {
    public Bone sprite;
    public float speed;
    public Point2D acceleration;
    public Point2D worldPosition, probeLeft, probeRight;
    public float jumpOffset;
    /**
     * Facing dead zone for turnTowardPlayer, ten percent of the screen width.
     */
    public float turnMargin = (GameManager.screenWidth * 10) / 100;

    public void setup(int typeId, float x, float y) {
        this.typeId = typeId;
        this.position = new Point2D();
        lastPosition = new Point2D();
        initSprite(x);
        initBodies();
        placeAt(x, y);
        this.animationState = new Gauge2(this, 1);
        probeLeft = new Point2D();
        probeRight = new Point2D();
        acceleration = new Point2D();
        lastPosition = new Point2D();
        this.level.reset();
        bounds.init(this, this.reservedA, this.reservedB);
        GameScreen.entities.updateHitBox(this);
        markConvertible();
    }

    public final void initSprite(float x) {
        SpineAnimation skeleton =
                new SpineAnimation(this, Assets.patrolSkeleton, Assets.patrolAtlas);
        this.level = new SkeletonPlayback(this, skeleton);
        sprite = skeleton.skeleton.findBone("root");
        // Any type other than 183 gets speed 0, so neither walking branch in updateState ever runs
        // for it.
        if (this.typeId == 183) {
            this.level.setCellState(GameConstants.walkAnimAlt, false, -1);
            speed = directionFor(x);
        } else {
            this.level.setCellState(GameConstants.standAnimAlt, false, -1);
            speed = 0;
        }
    }

    // Walks toward the player: left when spawned to the player's right, right otherwise.
    public final float directionFor(float x) {
        float dir;
        // x is in world space, so the player's screen x is shifted by scrollX first. A player at
        // 300 with scrollX 1000 is at 1300, so a spawn at 1500 gets -0.4 and faces left.
        if (x > GameScreen.game.position.x + GameScreen.player.scrollX) {
            dir = -1;
            sprite.setScaleX(-Math.abs(sprite.getScaleX()));
        } else {
            sprite.setScaleX(Math.abs(sprite.getScaleX()));
            dir = 1;
        }
        return dir * 0.4f;
    }

    @Override
    public void updateState() {
        animationState.update();
        applyAcceleration();
        Point2D world = worldPosition;
        world.x += lastPosition.x;
        world.y += lastPosition.y;
        if (speed > 0) {
            // After the step, the first probe sits half the bounds width ahead and half a tile
            // below the bottom of the bounds. A null result there means no ground ahead, so the
            // enemy turns back unless Runner2.sliding is set. If ground exists, a second probe at
            // the front edge and body centre height detects a wall, which also turns it.
            world.x += speed;
            TileHit tile =
                    GameScreen.player.findTileAtXY(
                            world.x + bounds.width() / 2.0f,
                            world.y + bounds.height() / 2.0f + (TileMap.tileSize / 2),
                            true);
            if (tile == null) {
                if (!Runner2.sliding) {
                    speed = -speed;
                    sprite.setScaleX(-Math.abs(sprite.getScaleX()));
                }
            } else {

                tile =
                        GameScreen.player.findTileAt(
                                world.x + bounds.width() / 2.0f, world.y, true);
                if (tile != null) {
                    speed = -speed;
                    sprite.setScaleX(-Math.abs(sprite.getScaleX()));
                }
            }
        } else if (speed < 0) {
            // Mirror of the rightward branch, probing half the width behind world x. Math.abs
            // makes speed positive again when it turns.
            world.x += speed;
            TileHit tile =
                    GameScreen.player.findTileAtXY(
                            world.x - bounds.width() / 2.0f,
                            world.y + bounds.height() / 2.0f + (TileMap.tileSize / 2),
                            true);
            if (tile == null) {
                if (!Runner2.sliding) {
                    speed = Math.abs(speed);
                    sprite.setScaleX(Math.abs(sprite.getScaleX()));
                }
            } else {

                tile =
                        GameScreen.player.findTileAt(
                                world.x - bounds.width() / 2.0f, world.y, true);
                if (tile != null) {
                    speed = Math.abs(speed);
                    sprite.setScaleX(Math.abs(sprite.getScaleX()));
                }
            }
        }

        position.x = world.x - GameScreen.player.scrollX;
        position.y = world.y - GameScreen.player.scrollY;

        // Once dying, removal is requested when position.y minus the height passes the screen
        // height.
        if (level.columns == GameConstants.dieAnim
                && position.y - bounds.height() > GameManager.screenHeight) {
            EntityManager.removeRequested = true;
        }

        // die returns early when the enemy is already dying, so a defeated boss kills this enemy
        // only once.
        if (Boss.defeated && level.columns != GameConstants.dieAnim) die();
        // Only typeId 184 turns to face the player, and not while dying.
        if (this.typeId == 184 && this.level.columns != GameConstants.dieAnim)
            turnTowardPlayer();

        // The offset applies only during level.reset(), so the bounds built below use the
        // unshifted position.
        position.y += jumpOffset;
        level.reset();
        position.y -= jumpOffset;

        this.bounds.init(this, this.reservedA, this.reservedB);
    }

    public final void initBodies() {
        // reservedA 50 and reservedB 0 are reused by every later bounds.init call.
        bounds = new BoundsRect(this, this.reservedA = 50, this.reservedB = 0);
        hitBox = new BoundsRect(this, 0, 0);
        // Twenty percent of the bounds height, used as the draw offset above.
        jumpOffset = (20 * bounds.height()) / 100f;
    }

    /**
     * x is only clamped on the side acceleration.x points to, at 4 or -4, and y has only the upper
     * cap of 15. After die, the y velocity runs -8, -7.5 and so on, and stays at 15 from the 46th
     * update.
     */
    public final void applyAcceleration() {
        if (acceleration.x > 0) {
            lastPosition.x += acceleration.x;
            if (lastPosition.x > 4) {
                lastPosition.x = 4;
            }
        } else {
            lastPosition.x += acceleration.x;
            if (lastPosition.x < -4) {
                lastPosition.x = -4;
            }
        }
        lastPosition.y += acceleration.y;
        if (lastPosition.y > 15) {
            lastPosition.y = 15;
        }
    }

    public void die()
    {
        if (this.level.columns == GameConstants.dieAnim) return;

        this.animationState.count = 0;
        // Repeat calls stop at the guard above once dieAnim is set. The launch goes away from the
        // player: a player left of this enemy gives +0.5 x, and y starts at -8 and gains 0.5 per
        // update.
        if (GameScreen.game.position.x < position.x) {
            acceleration.x = 0.5f;
        } else {
            acceleration.x = -0.5f;
        }

        acceleration.y = 0.5f;
        lastPosition.y = -8.0f;
        sprite.setScaleY(-Math.abs(sprite.getScaleY()));
        speed = 0.0f;
        // pauseSound calls playSound on the stored animal-die effect.
        GameScreen.onEventTriggered(this);
        this.level.setCellState(GameConstants.dieAnim, false, -1);
        SoundManager.pauseSound(GameConstants.soundAnimalDie);
    }



    @Override
    public void handleIntEvent(int eventId) {
    }

    @Override
    public boolean collidesWith(Entity otherEntity) {

        Runner2 playerEntity;

        // typeId 0 is the player, ignored while dying. An active bubble kills this enemy;
        // otherwise the player handles the contact. A typeId 2001 entity with level.columns 0
        // spends one count. The method always returns false.
        if (otherEntity.typeId == 0
                && this.level.columns != GameConstants.dieAnim) {
            playerEntity = (Runner2) otherEntity;
            if (playerEntity.bubbleActive)
            {
                die();
            } else playerEntity.onEntityContact(this);
        }
        else if (otherEntity.typeId == 2001
                && otherEntity.level.columns == 0) tickTimer(GameConstants.soundUnbreakable);

        return false;
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
        bounds.drawDebug(g, this);
        SpineAnimation.applyAnimation(g, level.map.skeleton);
    }

    public final void placeAt(float originX, float originY) {
        // The skeleton is advanced three times before bounds are measured, so bounds.height() comes
        // from a posed skeleton.
        level.reset();
        level.reset();
        level.reset();
        bounds.init(this, this.reservedA, this.reservedB);
        this.worldPosition = new Point2D();
        // Example with tileSize 100, origin (200, 300) and height 80: world x is 250 and world y
        // is 300 + 116 - 40 = 376.
        this.worldPosition.x = originX + TileMap.tileSize / 2;
        this.worldPosition.y =
                originY + (TileMap.tileSize * 116 / 100) - (bounds.height() / 2.0f);
        this.position.x = this.worldPosition.x - GameScreen.player.scrollX;
        this.position.y = this.worldPosition.y - GameScreen.player.scrollY;
    }

    public void tickTimer(Object cause) {
        // Count 0 means no effect. A decrement to 0 calls die, and any higher count plays the
        // cause sound.
        if (animationState.count > 0) {
            animationState.count--;
            if (animationState.count
                    <= 0) {
                die();
            } else SoundManager.pauseSound(cause);
        }
    }

    public final void turnTowardPlayer() {

        if (position.x - turnMargin > GameScreen.game.position.x) {
            sprite.setScaleX(-Math.abs(sprite.getScaleX()));
        } else if (position.x + turnMargin < GameScreen.game.position.x) {
            sprite.setScaleX(Math.abs(sprite.getScaleX()));
        }
    }

    @Override
    public void handleEvent(int eventId, float volume, String name) {
    }

}
