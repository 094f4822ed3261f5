/*
 * Spine-animated enemy that only turns to face the player until it is killed, then flips upside
 * down and falls until removal is requested. initDims must run before placeAt, which reads
 * bounds.height(). Each updateState adds the clamped lastPosition velocity to worldPosition and
 * subtracts the player's scroll to get the screen position.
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

public class LungingEnemy extends Entity {
    public Bone sprite;
    public Point2D acceleration;
    public Point2D worldPosition;
    public float leftBound;
    public float rightBound;
    public float jumpOffset;
    public float lungeSpeed = 0f;
    /**
     * Facing dead zone of ten percent of the screen width, for example 80 on an 800-wide screen.
     */
    public float turnMargin = (GameManager.screenWidth * 10) / 100;

    public void setup(int typeId, float x, float y) {
        this.typeId = typeId;
        this.position = new Point2D();
        this.lastPosition = new Point2D();
        initSprite();
        initDims();
        placeAt(x, y);
        this.animationState = new Gauge2(this, 1);
        acceleration = new Point2D();
        GameScreen.entities.updateHitBox(this);
        markConvertible();
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
        SpineAnimation.applyAnimation(g, level.map.skeleton);
    }

    @Override
    public boolean collidesWith(Entity otherEntity) {
        Runner2 player;
        // typeId 0 is the player and is ignored once this enemy is dying. A typeId 2001 entity
        // whose level.columns is 0 spends one count through tickTimer. The method always returns
        // false.
        if (otherEntity.typeId == 0
                && this.level.columns != GameConstants.dieAnim) {
            player = (Runner2) otherEntity;
            if (player.bubbleActive)
            {
                die();
            } else player.onEntityContact(this);
        } else if (otherEntity.typeId == 2001
                && otherEntity.level.columns == 0) tickTimer(GameConstants.soundUnbreakable);
        return false;
    }

    @Override
    public void updateState() {
        animationState.update();
        applyAcceleration();
        worldPosition.x += this.lastPosition.x;
        worldPosition.y += this.lastPosition.y;
        // For example, world x 1200 with scrollX 1000 gives screen x 200.
        position.x = worldPosition.x - GameScreen.player.scrollX;
        position.y = worldPosition.y - GameScreen.player.scrollY;
        // A dying enemy asks for removal once position.y minus its height passes the screen
        // height.
        if (this.level.columns == GameConstants.dieAnim
                && position.y - bounds.height() > GameManager.screenHeight) {
            EntityManager.removeRequested = true;
        }
        if (Boss.defeated && this.level.columns != GameConstants.dieAnim) die();
        turnTowardPlayer();
        // jumpOffset shifts y only for level.reset(), so the bounds built below use the unshifted
        // position.
        position.y += jumpOffset;
        level.reset();
        position.y -= jumpOffset;
        this.bounds.init(this, this.reservedA, this.reservedB);
    }

    /**
     * With a margin of 80 and this enemy at x 500, the facing is kept for player x between 420 and
     * 580. A player below that range gives a negative x scale (facing left), and one above it a
     * positive scale.
     */
    public final void turnTowardPlayer() {

        if (position.x - turnMargin > GameScreen.game.position.x) {
            sprite.setScaleX(-Math.abs(sprite.getScaleX()));
        } else if (position.x + turnMargin < GameScreen.game.position.x) {
            sprite.setScaleX(Math.abs(sprite.getScaleX()));
        }
    }

    public final void initSprite() {
        SpineAnimation skeleton =
                new SpineAnimation(this, Assets.lungeSkeleton, Assets.lungeAtlas);
        this.level = new SkeletonPlayback(this, skeleton);
        this.level.setCellState(MathUtil.registerName("hiss"), false, -1);
        this.level.reset();
        this.level.reset();
        this.level.reset();
        sprite = skeleton.skeleton.findBone("root");
    }

    public final void initDims() {
        bounds = new BoundsRect(this, this.reservedA = 60, this.reservedB = 0);
        hitBox = new BoundsRect(this, 0, 0);
        jumpOffset = (18 * bounds.height()) / 100f;
    }

    /**
     * Only the bound on the side acceleration.x points to is checked, capping x at 4 or -4. y is
     * only capped at 15, so after die, starting at -8 and adding 0.5 per update, it reaches 15
     * after 46 updates.
     */
    public final void applyAcceleration() {
        if (acceleration.x > 0) {
            lastPosition.x += acceleration.x;
            if (lastPosition.x > 4) {
                this.lastPosition.x = 4;
            }
        } else {
            lastPosition.x += acceleration.x;
            if (lastPosition.x < -4) lastPosition.x = -4;
        }
        this.lastPosition.y += this.acceleration.y;
        if (lastPosition.y > 15) this.lastPosition.y = 15;
    }

    /**
     * Moves away from the facing, so a left-facing sprite gets +0.5 x. It flips the y scale and
     * sets dieAnim, the state that updateState and collidesWith test for. pauseSound here calls
     * the effect's playSound.
     */
    public final void die() {
        animationState.count = 0;
        if (sprite.getScaleX() < 0) {
            acceleration.x = 0.5f;
        } else {
            acceleration.x = -0.5f;
        }
        acceleration.y = 0.5f;
        this.lastPosition.y = -8.0f;
        sprite.setScaleY(-Math.abs(sprite.getScaleY()));
        this.lungeSpeed = 0f;
        GameScreen.onEventTriggered(this);
        this.level.setCellState(GameConstants.dieAnim, false, -1);
        SoundManager.pauseSound(GameConstants.soundAnimalDie);
    }

    public final void placeAt(float originX, float originY) {
        worldPosition = new Point2D();
        worldPosition.x = originX + TileMap.tileSize / 2;
        // Centred on the spawn tile: tile 64, origin (128, 256) and height 80 give world (160,
        // 280).
        worldPosition.y = originY + (TileMap.tileSize) - (bounds.height() / 2.0f);
        position.x = worldPosition.x - GameScreen.player.scrollX;
        position.y = worldPosition.y - GameScreen.player.scrollY;
        leftBound = worldPosition.x - ((GameManager.screenWidth * 20) / 100);
        rightBound = worldPosition.x + ((GameManager.screenWidth * 20) / 100);
    }

    public void tickTimer(Object cause) {
        // Nothing happens at count 0. Otherwise, a decrement to 0 calls die, and any other count
        // plays the cause sound.
        if (animationState.count > 0) {
            animationState.count--;
            if (animationState.count <= 0) die();
            else SoundManager.pauseSound(cause);
        }
    }

    @Override
    public void handleIntEvent(int eventId) {
    }

    @Override
    public void handleEvent(int eventId, float volume, String name) {
    }
}
