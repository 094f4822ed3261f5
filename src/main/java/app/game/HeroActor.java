/*
 * Runs an enemy that hides while idle, rises from below the screen toward a player who lingers in
 * range, hovers, then slams down or sinks back out of view, and tumbles away when knocked out.
 * init builds the skeleton, then the body, then the placement, since computeJumpSpeed needs
 * rootBone and placeAt reads the bounds height. updateState switches on level.columns, moves
 * worldPosition and subtracts the scroll to get the screen position. Animation callbacks drive the
 * slam and the descent, while collidesWith and onTimerTick count animationState.count down to
 * startFall.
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

public class HeroActor extends Entity {
    public float bounceOffset;//vertical draw offset (10% of bounds width)
    public Point2D worldPosition;
    public Bone rootBone;//skeleton root bone
    public int stateTicks = 0;//ticks spent rising
    public float startY;//spawn Y
    public float targetY;//Y the rise eases towards
    public float jumpSpeed;//horizontal drift while swimming
    public float range;//wake distance (player must be within this to trigger)
    public int slamming;//set by animation event 1; makes the turning state fall
    public float returnY;//descend target Y below the screen
    public Point2D velocity;//fall acceleration
    public int hitTimer;//ticks the player has been in range


    public void init(int i, float f, float f2) {
        this.typeId = i;
        this.position = new Point2D();
        this.lastPosition = new Point2D(0.0f, 0.0f);
        initSkeleton();
        initBody();
        placeAt(f, f2);
        // Only type 206 drifts; every other type keeps jumpSpeed at 0.
        if (this.typeId == 206) {
            this.jumpSpeed = computeJumpSpeed(f);
        }
        if (GameScreen.worldNumber >= 5) {
            this.animationState = new Gauge2(this, 2);
        } else {
            this.animationState = new Gauge2(this, 1);
        }
        this.hitTimer = 0;
        this.velocity = new Point2D();
        GameScreen.entities.updateHitBox(this);
        markConvertible();
    }


    /**
     * Compares the player's world x (screen x plus scrollX) with the spawn x and mirrors the root
     * bone to match. Example: screen x 100 with scrollX 300 gives 400; with f = 500 the bone faces
     * left and -2.5 is returned.
     */
    public final float computeJumpSpeed(float f) {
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

    @Override
    public boolean collidesWith(Entity entity) {
        if (entity.typeId == 0) {
            int i = this.level.columns;
            if (i != GameConstants.defaultIdleAnim && i != GameConstants.dieAnim) {
                Runner2 runner = (Runner2) entity;
                if (runner.bubbleActive) {
                    startFall();
                    return false;
                }
                runner.onEntityContact(this);
                return false;
            }
        }
        if (entity.typeId == 2001) {
            Entity other = entity;
            if (other.level.columns == 0 && this.level.columns != GameConstants.defaultIdleAnim) {
                onTimerTick(GameConstants.itemId512);
            }
        }
        return false;
    }

    @Override
    public void updateState() {
        // Dying skips the state machine: applyVelocity accelerates lastPosition, so the hero arcs
        // up from the kick set in startFall and then drops.
        if (this.level.columns == GameConstants.dieAnim) {
            applyVelocity();
            this.worldPosition.x += this.lastPosition.x;
            this.worldPosition.y += this.lastPosition.y;
            this.position.x = this.worldPosition.x - GameScreen.player.scrollX;
            this.position.y = this.worldPosition.y - GameScreen.player.scrollY;
            // Removal is asked only once the hero has fallen a full bounds height below the bottom
            // of the screen.
            if (this.level.columns == GameConstants.dieAnim && this.position.y - this.bounds.height() > GameManager.screenHeight) {
                EntityManager.removeRequested = true;
            }
            this.level.reset();
            this.bounds.init(this, this.reservedA, this.reservedB);
            return;
        }
        this.animationState.update();
        int i = this.level.columns;
        if (i == GameConstants.defaultIdleAnim) {
            // Both x values are screen coordinates. hitTimer is not cleared when the player leaves
            // range, so the rise starts on the 32nd in-range tick counted in total.
            if (Math.abs(this.position.x - GameScreen.game.position.x) < this.range) {
                int ticks = this.hitTimer + 1;
                this.hitTimer = ticks;
                if (ticks > 31) {
                    this.level.setCellState(GameConstants.goingUpAnim, true, -1);
                    this.hitTimer = 0;
                    // The target is three tiles above the player; the start is 110% of screen
                    // height below the view top, so with screenHeight 800 and scrollY 0 it is y
                    // 880, just past the bottom edge.
                    this.targetY = (GameScreen.game.position.y - (TileMap.tileSize * 3)) + GameScreen.player.scrollY;
                    this.worldPosition.y = GameScreen.player.scrollY + ((GameManager.screenHeight * 110) / 100);
                    SoundManager.pauseSound(GameConstants.itemId516);
                }
            }
        } else if (i == GameConstants.goingUpAnim) {
            this.stateTicks++;
            this.worldPosition.y = MathUtil.lerp(this.worldPosition.y, this.targetY, 0.055f);
            // The 80 px window ends the rise without waiting for the easing to reach targetY
            // exactly.
            if (MathUtil.absDiff(this.worldPosition.y, this.targetY) < 80) {
                this.level.setCellState(GameConstants.turningAnim, false, 1);
            }
        } else if (i == GameConstants.turningAnim) {
            // After animation event 1 the downward speed eases from 1 toward 5 and keeps adding to
            // y, so the hero drops instead of holding at targetY.
            if (this.slamming == 1) {
                this.lastPosition.y = MathUtil.lerp(this.lastPosition.y, 5, 0.085f);
                this.worldPosition.y += this.lastPosition.y;
            } else {
                this.worldPosition.y = MathUtil.lerp(this.worldPosition.y, this.targetY, 0.09f);
            }
        } else if (i == GameConstants.descendAnim) {
            // returnY is recomputed every tick at 130% of screen height below the view top; within
            // 10 px of it the hero returns to idle and slamming is cleared for the next rise.
            this.returnY = GameScreen.player.scrollY + ((GameManager.screenHeight * 130) / 100);
            this.lastPosition.y = MathUtil.lerp(this.lastPosition.y, 10, 0.08f);
            this.worldPosition.y += this.lastPosition.y;
            if (MathUtil.absDiff(this.worldPosition.y, this.returnY) < 10) {
                this.level.setCellState(GameConstants.defaultIdleAnim, false, 1);
                this.slamming = 0;
            }
        } else if (i == GameConstants.swimAnim) {
            this.worldPosition.x += this.jumpSpeed;
        }
        this.position.x = this.worldPosition.x - GameScreen.player.scrollX;
        this.position.y = this.worldPosition.y - GameScreen.player.scrollY;
        Point2D pos = this.position;
        // level.reset() sees y increased by bounceOffset; the stored position is restored right
        // after.
        pos.y = pos.y + this.bounceOffset;
        this.level.reset();
        this.position.y -= this.bounceOffset;
        this.bounds.init(this, this.reservedA, this.reservedB);
    }

    /**
     * Type 206 starts swimming and the others start idle; rootBone is found here because
     * computeJumpSpeed mirrors it.
     */
    public final void initSkeleton() {
        SpineAnimation sp = new SpineAnimation(this, Assets.heroSkeleton, Assets.heroAtlas);
        level = new SkeletonPlayback(this, sp);
        this.rootBone = sp.skeleton.findBone("root");
        if(typeId == 206){
            this.level.setCellState(GameConstants.swimAnim, false, -1);
        } else {
            this.level.setCellState(GameConstants.defaultIdleAnim, false, 1);
        }
    }

    public final void initBody() {
        this.reservedB = 0;
        this.reservedA = 40;
        this.bounds = new BoundsRect(this, this.reservedA, this.reservedB);
        this.hitBox = new BoundsRect(this, 0, 0);
        this.bounceOffset = (this.bounds.height() * 10.0f) / 100.0f;
    }

    /**
     * The x clamp follows the sign of velocity.x: a positive value caps lastPosition.x at 4, while
     * zero or negative floors it at -4. y is only capped at 15. Example: from -8 with velocity.y
     * 0.5, the y speed reaches 0 after 16 ticks and 15 after 46.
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
     * Zeroing the count stops further onTimerTick hits. The push is away from the player in screen
     * x, with an upward kick of 8; dieAnim sends updateState to its dying branch.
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
        GameScreen.onEventTriggered(this);
        this.level.setCellState(GameConstants.dieAnim, false, -1);
        SoundManager.pauseSound(GameConstants.itemId522);
    }

    @Override
    public void drawContent(PolygonSpriteBatch graphics) {
        // Nothing is drawn while idle.
        if (this.level.columns != GameConstants.defaultIdleAnim) {
            this.bounds.drawDebug(graphics, this);
            SpineAnimation.applyAnimation(graphics, this.level.map.skeleton);
        }
    }

    @Override
    public void handleIntEvent(int i) {
        // An int event equal to turningAnim starts the descent; updateState replaces this returnY
        // on its next tick.
        if (i == GameConstants.turningAnim) {
            this.returnY = GameScreen.player.scrollY + ((GameManager.screenHeight * 110) / 100);
            this.level.setCellState(GameConstants.descendAnim, false, -1);
        }
    }

    @Override
    public void handleEvent(int i, float f, String str) {
        if (i == 1) {
            this.slamming = 1;
            this.lastPosition.y = 1.0f;
        }
    }

    public final void placeAt(float f, float f2) {
        this.worldPosition = new Point2D();
        this.worldPosition.x = TileMap.tileSize / 2 + f;
        // Sits the body on top of the spawn tile: one tile down, then up by half the bounds height.
        this.worldPosition.y = (f2 + TileMap.tileSize) - (this.bounds.height() / 2.0f);
        this.startY = this.worldPosition.y;
        this.position.x = this.worldPosition.x - GameScreen.player.scrollX;
        this.position.y = this.startY - GameScreen.player.scrollY;
        // Multiplying and then dividing by 100 leaves the full screen width.
        this.range = (GameManager.screenWidth * 100) / 100;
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
