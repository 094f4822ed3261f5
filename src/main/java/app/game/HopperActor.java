/*
 * Runs an enemy that waits, leaps in an arc toward the side it faces, lands on tiles and waits
 * again, and tumbles away when knocked out. phase goes from READY to LAUNCH through launch(), back
 * to READY when landOnTile finds ground, and to LANDED from knockBackFall, after which only fall
 * acceleration applies. Horizontal jump motion waits for an animation event value of at least 1
 * through handleEvent. Only type 159 counts ready ticks toward an automatic launch, and type 160
 * re-checks its facing every tick. Screen position is worldPosition minus the scroll.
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

public class HopperActor extends Entity {
    public Point2D worldPosition;
    public Bone rootBone;//skeleton root bone
    public int phase;//STATE_READY(101) / STATE_LAUNCH(102) / STATE_LANDED(103)
    public int readyTicks;//ticks in the ready state; launches after 125
    public final int STATE_LAUNCH = 102;
    public float leftLimit;//20% of screen width left of the spawn X
    public int hitCount;//last animation event value during the jump; movement starts at 1
    public float rightLimit;//20% of screen width right of the spawn X
    public Point2D[] hitboxes;//probe points in front of the hopper for wall detection
    public float wobbleRange;//facing dead zone (10% of screen width)
    public Point2D windVelocity;//fall acceleration
    public float fallSpeed;//vertical draw offset (18% of bounds width)
    public final int STATE_READY = 101;
    public final int STATE_LANDED = 103;
    public Point2D bounceVelocity = new Point2D(0.15f, 0.75f);//per-tick acceleration during the jump

    {
        // This is evaluated at construction, so the dead zone uses the screen width at that
        // moment; a width of 1280 gives 128.
        this.wobbleRange = (GameManager.screenWidth * 10) / 100;
    }

    /**
     * Horizontal speed starts at 2 in the facing direction, and bounceVelocity.x takes the
     * opposite sign, so the speed decays by 0.15 per tick and is clamped to 0 on the 14th tick.
     * Vertical speed starts at -18, and gravity of 0.75 brings it to 0 after 24 ticks. hitCount is
     * cleared, so nothing moves until the next event.
     */
    public final void launch() {
        this.phase = STATE_LAUNCH;
        this.level.setCellState(GameConstants.jump2SkateAnim, false, 1);
        updateFacing();
        if (this.rootBone.getScaleX() < 0) {
            this.lastPosition.x = -2.0f;
            this.bounceVelocity.x = Math.abs(this.bounceVelocity.x);
        } else {
            this.lastPosition.x = 2.0f;
            this.bounceVelocity.x = -Math.abs(this.bounceVelocity.x);
        }
        this.lastPosition.y = -18.0f;
        this.hitCount = 0;
    }

    /**
     * Goes back to waiting: type 159 stands, the others crouch, and both counters restart.
     */
    public final void resetState() {
        this.phase = STATE_READY;
        if(typeId == 159){
            this.level.setCellState(GameConstants.stand2SkateAnim, false, -1);
        } else {
            this.level.setCellState(GameConstants.crouchAnim, false, -1);
        }
        this.hitCount = 0;
        this.readyTicks = 0;
    }

    public void init(int i, float f, float f2) {
        this.typeId = i;
        this.position = new Point2D();
        this.lastPosition = new Point2D();
        initSkeleton();
        initBody();
        placeAt(f, f2);
        // Types other than 160 get Gauge2 with 2 and the stand animation, which replaces the
        // crouch that resetState chose for any type but 159.
        if (this.typeId == 160) {
            this.animationState = new Gauge2(this, 1);
        } else {
            this.animationState = new Gauge2(this, 2);
            this.level.setCellState(GameConstants.stand2SkateAnim, false, -1);
        }
        this.hitCount = 0;
        this.windVelocity = new Point2D();
        updateFacing();
        this.hitboxes = new Point2D[3];
        this.hitboxes[0] = new Point2D();
        this.hitboxes[1] = new Point2D();
        this.hitboxes[2] = new Point2D();
        GameScreen.entities.updateHitBox(this);
        markConvertible();
    }

    @Override
    public void drawContent(PolygonSpriteBatch graphics) {
        this.bounds.drawDebug(graphics, this);
        SpineAnimation.applyAnimation(graphics, this.level.map.skeleton);
    }

    /**
     * Always returns false. A type-0 Runner2 matters only while the hopper is not dying: with
     * bubbleActive it knocks the hopper out, otherwise it gets onEntityContact. A type-2001 entity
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
            knockBackFall();
            return false;
        }
        runner.onEntityContact(this);
        return false;
    }

    @Override
    public void updateState() {
        this.animationState.update();
        if (this.phase == STATE_READY && (typeId == 159)) {
            this.readyTicks++;
            if (this.readyTicks > 125) {
                launch();
            }
        } else if (this.phase == STATE_LAUNCH) {
            // Until handleEvent stores a value of 1 or more, the hopper stays put during the jump
            // animation.
            if (this.hitCount >= 1) {
                // The clamp at 0 keeps the decaying x speed from reversing: facing left it may
                // only rise to 0, and facing right it may only fall to 0.
                if (this.rootBone.getScaleX() < 0) {
                    this.lastPosition.x += this.bounceVelocity.x;
                    if (this.lastPosition.x >= 0.0f) {
                        this.lastPosition.x = 0.0f;
                    }
                    this.worldPosition.x += this.lastPosition.x;
                } else {
                    this.lastPosition.x += this.bounceVelocity.x;
                    if (this.lastPosition.x <= 0.0f) {
                        this.lastPosition.x = 0.0f;
                    }
                    this.worldPosition.x += this.lastPosition.x;
                }
                this.lastPosition.y += this.bounceVelocity.y;
                if (this.lastPosition.y >= 15.0f) {
                    this.lastPosition.y = 15.0f;
                }
                this.worldPosition.y += this.lastPosition.y;
                // landOnTile runs first; on landing it zeroes speed and resets phase, and
                // snapToTile still checks the wall probes afterwards.
                landOnTile();
                snapToTile();
            }
        } else if (this.phase == STATE_LANDED) {
            // After a knock-out the hopper only falls under windVelocity, with no tile checks.
            applyWind();
            this.worldPosition.x += this.lastPosition.x;
            this.worldPosition.y += this.lastPosition.y;
        }
        this.position.x = this.worldPosition.x - GameScreen.player.scrollX;
        this.position.y = this.worldPosition.y - GameScreen.player.scrollY;
        if (typeId == 160) {
            updateFacing();
        }
        if (this.level.columns == GameConstants.dieAnim && this.position.y - this.bounds.height() > GameManager.screenHeight) {
            EntityManager.removeRequested = true;
        }
        // Boss.defeated knocks out every hopper that is not already dying, on its next update.
        if (Boss.defeated && this.level.columns != GameConstants.dieAnim) {
            knockBackFall();
        }
        // level.reset() sees y increased by fallSpeed; the stored position is restored right
        // after.
        this.position.y += this.fallSpeed;
        this.level.reset();
        this.position.y -= this.fallSpeed;
        this.bounds.init(this, this.reservedA, this.reservedB);
    }

    /**
     * Uses screen x on both sides, with a ±wobbleRange dead zone in which facing is kept. Example:
     * with wobbleRange 128 and the hopper at x 500, a player below 372 turns it left, one above
     * 628 turns it right, and anything in between leaves it unchanged.
     */
    public final void updateFacing() {
        float x = this.position.x;
        float range = this.wobbleRange;
        float playerX = GameScreen.game.position.x;
        if (x - range > playerX) {
            this.rootBone.setScaleX(-Math.abs(this.rootBone.getScaleX()));
        } else if (x + range < playerX) {
            this.rootBone.setScaleX(Math.abs(this.rootBone.getScaleX()));
        }
    }

    /**
     * resetState uses level, so it must follow the SkeletonPlayback creation.
     */
    public final void initSkeleton() {
        SpineAnimation sp = new SpineAnimation(this, Assets.hopperSkeleton, Assets.hopperAtlas);
        level = new SkeletonPlayback(this, sp);
        resetState();
        level.reset();
        level.reset();
        level.reset();
        this.rootBone = sp.skeleton.findBone("root");
    }

    public final void initBody() {
        this.reservedB = 0;
        this.bounds = new BoundsRect(this, this.reservedA, this.reservedB);
        this.hitBox = new BoundsRect(this, 0, 0);
        // bounds must exist before fallSpeed is taken from its height; a height of 100 gives 18.
        this.fallSpeed = (this.bounds.height() * 18.0f) / 100.0f;
    }


    /**
     * Probes the bottom centre of the body. On a hit, speed is zeroed and the hopper is centred on
     * the tile and set on its top (tile y minus half the body height), with the hit position
     * converted back by the scroll. It then returns to READY and re-faces the player.
     */
    public final void landOnTile() {
        TileMap map = GameScreen.player;
        TileHit tileHit = map.findTile((int) this.worldPosition.x, (int) (this.worldPosition.y + (this.bounds.height() / 2.0f)), true);
        if (tileHit != null) {
            this.lastPosition.x = 0.0f;
            this.lastPosition.y = 0.0f;
            this.worldPosition.x = tileHit.position.x + GameScreen.player.scrollX + (TileMap.tileSize / 2);
            this.worldPosition.y = (tileHit.position.y + GameScreen.player.scrollY) - (this.bounds.height() / 2.0f);
            resetState();
            updateFacing();
        }
    }

    /**
     * x is held within ±4 on the side of windVelocity.x's sign, and y is only capped at 15.
     */
    public final void applyWind() {
        float f = this.windVelocity.x;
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
        last.y += this.windVelocity.y;
        if (this.lastPosition.y > 15.0f) {
            this.lastPosition.y = 15.0f;
        }
    }

    /**
     * Sets three probes one bounds width ahead of the truncated centre, in the facing direction,
     * at the top, middle and bottom of the body. On the first tile hit, x speed stops, y speed
     * becomes 5 downward, and the hopper is pushed out. Facing left it sits half a width past the
     * tile's right side (tile x plus tileSize); facing right it sits half a width before the
     * tile's left side.
     */
    public final void snapToTile() {
        if (this.rootBone.getScaleX() < 0) {
            this.hitboxes[0].x = (int) this.worldPosition.x - this.bounds.width();
            this.hitboxes[0].y = ((int) this.worldPosition.y) - (this.bounds.height() / 2.0f);
            this.hitboxes[1].x = (int) this.worldPosition.x - this.bounds.width();
            this.hitboxes[1].y = (int) this.worldPosition.y;
            this.hitboxes[2].x = (int) this.worldPosition.x - this.bounds.width();
            this.hitboxes[2].y = ((int) this.worldPosition.y) + (this.bounds.height() / 2.0f);
        } else {
            this.hitboxes[0].x = (int) this.worldPosition.x + this.bounds.width();
            this.hitboxes[0].y = ((int) this.worldPosition.y) - (this.bounds.height() / 2.0f);
            this.hitboxes[1].x = (int) this.worldPosition.x + this.bounds.width();
            this.hitboxes[1].y = (int) this.worldPosition.y;
            this.hitboxes[2].x = (int) this.worldPosition.x + this.bounds.width();
            this.hitboxes[2].y = ((int) this.worldPosition.y) + (this.bounds.height() / 2.0f);
        }
        TileHit wallHit = GameScreen.player.findFirstTile(this.hitboxes, true);
        if (wallHit != null) {
            this.lastPosition.x = 0.0f;
            this.lastPosition.y = 5.0f;
            if (this.rootBone.getScaleX() < 0) {
                this.worldPosition.x = (wallHit.position.x + GameScreen.player.scrollX) + TileMap.tileSize + (this.bounds.width() / 2.0f);
            } else {
                this.worldPosition.x = (wallHit.position.x + GameScreen.player.scrollX) - (this.bounds.width() / 2.0f);
            }
        }
    }

    /**
     * Zeroing the count stops further onTimerTick hits. The push is away from the player in screen
     * x, with an upward kick of 8. The root bone is flipped upside down, and phase LANDED makes
     * updateState apply only windVelocity.
     */
    public final void knockBackFall() {
        this.lastPosition.x = 0.0f;
        this.animationState.count = 0;
        if (GameScreen.game.position.x < this.position.x) {
            this.windVelocity.x = 0.5f;
        } else {
            this.windVelocity.x = -0.5f;
        }
        this.windVelocity.y = 0.5f;
        this.lastPosition.y = -8.0f;
        this.rootBone.setScaleY(-Math.abs(this.rootBone.getScaleY()));
        GameScreen.onEventTriggered(this);
        this.level.setCellState(GameConstants.dieAnim, false, -1);
        this.phase = STATE_LANDED;
        SoundManager.pauseSound(GameConstants.itemId522);
    }

    /**
     * A hit counts only while the count is above 0; the hit that reaches 0 knocks the hopper out
     * instead of calling pauseSound.
     */
    public void onTimerTick(Object obj) {
        Gauge2 gauge = this.animationState;
        int i = gauge.count;
        if (i > 0) {
            gauge.count = i - 1;
            if (this.animationState.count <= 0) {
                knockBackFall();
            } else {
                SoundManager.pauseSound(obj);
            }
        }
    }

    @Override
    public void handleIntEvent(int i) {
        int anim = GameConstants.jump2SkateAnim;
    }

    @Override
    public void handleEvent(int i, float f, String str) {
        // This only acts during the jump animation: the event's int becomes hitCount, and a value
        // of 1 starts horizontal motion in updateState.
        if (this.level.columns == GameConstants.jump2SkateAnim) {
            this.hitCount = i;
            if (this.hitCount == 1) {
                SoundManager.pauseSound(GameConstants.itemId517);
            }
        }
    }

    public final void placeAt(float f, float f2) {
        this.worldPosition = new Point2D();
        this.worldPosition.x = (TileMap.tileSize / 2) + f;
        this.worldPosition.y = (f2 + TileMap.tileSize) - (this.bounds.height() / 2.0f);
        this.position.x = this.worldPosition.x - GameScreen.player.scrollX;
        this.position.y = this.worldPosition.y - GameScreen.player.scrollY;
        this.leftLimit = this.worldPosition.x - ((GameManager.screenWidth * 20) / 100);
        this.rightLimit = this.worldPosition.x + ((GameManager.screenWidth * 20) / 100);
    }
}
