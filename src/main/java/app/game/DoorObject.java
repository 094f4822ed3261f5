/*
 * Enemy entity driven by a Spine skeleton. initialize loads the animation, sizes the bounds and
 * then places the entity, in that order because setOrigin reads the bounds height. Each
 * updateState adds the impulse to lastPosition, which acts as a velocity for the world origin,
 * patrols between minX and maxX, converts to screen coordinates by subtracting the map scroll, and
 * turns the root bone toward the player. A living enemy touched by the player either passes the
 * contact to the player or, while the player's bubble is active or once the boss is defeated,
 * calls launchJump. launchJump flings the enemy up, flips it and starts the dying animation; the
 * enemy is removed after it falls below the screen.
 */
package app.game;

import app.core.PlatformService;
import app.core.SpineAnimation;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.GameManager;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

public class DoorObject extends Entity {

    public Point2D origin;
    /**
     * Root bone of the skeleton; the sign of its scale mirrors the whole animation, X for facing
     * and Y for the upside-down death flip.
     */
    public Bone skeleton6;

    /**
     * Patrol limits, set by setOrigin to 20% of the screen width on either side of the origin.
     */
    public float minX;
    public float maxX;
    /**
     * The sign picks the patrol direction; at 0 neither branch moves origin.x.
     */
    public float driftSpeed = 0;
    /**
     * Set in setupHover to 13% of the bounds height.
     */
    public float hoverOffset;

    /**
     * Horizontal dead zone around the player; inside it the facing does not change.
     */
    public float turnMargin = GameManager.screenWidth * 10 / 100;
    /**
     * Per-frame change added to lastPosition by applyImpulse; it stays zero until launchJump sets
     * it.
     */
    public Point2D impulse;

    public DoorObject() {
        this.pulseScaleX = 1;
        this.pulseScaleY = 2;
    }

    public void initialize(int i, float x, float y) {
        this.typeId = i;

        // position must exist before setOrigin writes it, and bounds must come from setupHover
        // before setOrigin reads its height.
        position = new Point2D();
        lastPosition = new Point2D();
        loadAnimation();
        setupHover();
        setOrigin(x, y);
        animationState = new Gauge2(this, 2);
        impulse = new Point2D();
        // The hit box is registered only after the position is set, so it starts at the placed
        // location.
        GameScreen.entityList.updateHitBox(this);
        markConvertible();
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
        bounds.drawDebug(g, this);
        SpineAnimation.applyAnimation(g, level.map.skeleton);
    }

    @Override
    public boolean collidesWith(Entity ent) {
        // An entity with typeId 0 is treated as the player and cast to Runner2; contacts are
        // ignored once this enemy is playing its dying animation.
        if (ent.typeId == 0 && this.level.columns != GameConstants.dieAnim) {
            Runner2 player = (Runner2) ent;
            if (player.bubbleActive) {
                launchJump();
            } else if (!isTransformed()) {
                // Only an enemy whose scales all have magnitude 1 passes the contact to the
                // player.
                player.onEntityContact(this);
            }
        } else if (ent.typeId == 2001 && ent.level.columns == 0) {
            // An entity with typeId 2001 counts down this enemy's lives only while that entity's
            // column is 0.
            tickCountdown(GameConstants.itemId512);
        }
        return false;
    }

    @Override
    public void updateState() {
        animationState.update();
        applyImpulse();

        // lastPosition holds the velocity here, not a previous position: it is added to the world
        // origin each frame.
        origin.x += lastPosition.x;
        origin.y += lastPosition.y;
        // On passing a limit the speed reverses and the root bone's X scale is mirrored to match
        // the new direction.
        if (driftSpeed > 0) {
            origin.x += driftSpeed;
            if (origin.x > maxX) {
                driftSpeed = -driftSpeed;
                skeleton6.setScaleX(Math.abs(skeleton6.getScaleX()) * -1);
            }
        } else {
            origin.x += driftSpeed;
            if (origin.x < minX) {
                driftSpeed = Math.abs(driftSpeed);
                skeleton6.setScaleX(Math.abs(skeleton6.getScaleX()));
            }
        }
        // Screen position is the world origin minus the tile map scroll.
        position.x = origin.x - GameScreen.tileMap.scrollX;
        position.y = origin.y - GameScreen.tileMap.scrollY;
        // Cleanup is requested only after a dying enemy falls more than its bounds height below the
        // screen.
        if (level.columns == GameConstants.dieAnim && position.y - bounds.height() > GameManager.screenHeight) {
            EntityManager.removeRequested = true;
        }
        // After the boss is defeated, every living enemy is launched on its next update.
        if (Boss.defeated && level.columns != GameConstants.dieAnim) {
            launchJump();
        }
        // level.reset() sees a position lowered by the hover offset, which is then undone so that
        // facing and bounds use the unshifted y. With a bounds height of 100 the shift is 13
        // pixels.
        position.y += hoverOffset;
        level.reset();
        position.y -= hoverOffset;
        updateFacing();
        bounds.init(this, reservedA, reservedB);
    }

    public final void updateFacing() {
        // With a 10% margin on an 800-pixel screen (80 px), a door at x 400 and the player at x
        // 300 give 320 > 300, so the X scale becomes negative.
        if (this.position.x - turnMargin > GameScreen.game.position.x) {
            skeleton6.setScaleX(Math.abs(skeleton6.getScaleX()) * -1);
        } else if (this.position.x + turnMargin < GameScreen.game.position.x) {
            skeleton6.setScaleX(Math.abs(skeleton6.getScaleX()));
        }
    }

    public final void loadAnimation() {
        SpineAnimation animation = new SpineAnimation(this, Images.doorAtlas, Images.doorSkeleton);
        this.level = new SkeletonPlayback(this, animation);
        // Equal chance of either patrol animation; the first one also overwrites the typeId set in
        // initialize with 15222.
        if (PlatformService.randomInt(2) == 0) {
            level.setCellState(GameConstants.patrolAnim, false, -1);
            typeId = 15222;
        } else {
            level.setCellState(GameConstants.patrolAltAnim, false, -1);
        }

        level.reset();
        level.reset();
        level.reset();
        skeleton6 = animation.skeleton.findBone("root");
    }

    public final void setupHover() {
        // reservedB is zeroed before the bounds are built from it.
        this.reservedB = 0;
        bounds = new BoundsRect(this, this.reservedA, this.reservedB);
        hitBox = new BoundsRect(this, 0, 0);
        hoverOffset = this.bounds.height() * 13.0f / 100.0f;
    }

    // adds the knock-back impulse to the velocity, keeping it within limits
    public final void applyImpulse() {
        // The direction of the push picks the clamp: a positive impulse caps the x velocity at 4,
        // a negative one floors it at -4. From 0, an impulse of 0.5 reaches the cap in 8 frames.
        if (impulse.x > 0) {
            lastPosition.x += impulse.x;
            if (lastPosition.x > 4.0f) {
                lastPosition.x = 4.0f;
            }
        } else {
            lastPosition.x += impulse.x;
            if (lastPosition.x < -4.0f) {
                lastPosition.x = -4.0f;
            }
        }
        // Only the downward y velocity is capped. After launchJump it runs from -8 up to 0 in 16
        // frames and reaches the 15 cap after 46 frames.
        lastPosition.y += impulse.y;
        if (lastPosition.y > 15.0f) {
            lastPosition.y = 15.0f;
        }
    }

    public final boolean isTransformed() {
        // Compares magnitudes, so the death flip in launchJump alone does not count as
        // transformed.
        return this.scaleX != 1.0f || this.scaleY != 1.0f || Math.abs(skeleton6.getScaleX()) != 1.0f || Math.abs(skeleton6.getScaleY()) != 1.0f;
    }

    public final void launchJump() {
        // A zero count stops tickCountdown from triggering the launch again.
        animationState.count = 0;
        // The sideways push always points away from the player.
        if (GameScreen.game.position.x < this.position.x) {
            impulse.x = 0.5f;
        } else {
            impulse.x = -0.5f;
        }
        impulse.y = 0.5f;

        // A negative y velocity throws the enemy upward before the impulse pulls it back down.
        lastPosition.y = -8.0f;
        skeleton6.setScaleY(Math.abs(skeleton6.getScaleY()) * -1);
        GameScreen.onEnemyKilled(this);
        level.setCellState(GameConstants.dieAnim, false, -1);
        SoundManager.pauseSound(GameConstants.soundAnimalDie);
    }

    @Override
    public void handleIntEvent(int f) {
    }

    @Override
    public void handleEvent(int a, float b, String c) {
    }

    public final void setOrigin(float x, float y) {
        origin = new Point2D();
        // Centres x on the tile.
        origin.x = x + TileMap.tileSize / 2;
        // The origin is the tile's horizontal centre, with the bounds half-height up from the tile
        // bottom. For example, tile 64 and height 40 give y + 44.
        origin.y = y + TileMap.tileSize - this.bounds.height() / 2.0f;
        position.x = origin.x - GameScreen.tileMap.scrollX;
        position.y = origin.y - GameScreen.tileMap.scrollY;
        // On an 800-pixel screen the patrol range is 160 pixels on each side of the origin.
        minX = origin.x - (GameManager.screenWidth * 20) / 100;
        maxX = origin.x + (GameManager.screenWidth * 20) / 100;
    }

    public void tickCountdown(Object soundId) {
        // Acts only while the count is positive. With a count of 2, the first call leaves 1 and
        // pauses the sound; the second reaches 0 and launches without touching the sound.
        if (animationState.count > 0) {
            animationState.count--;
            if (animationState.count <= 0) {
                launchJump();
                return;
            }
            SoundManager.pauseSound(soundId);
        }
    }

}
