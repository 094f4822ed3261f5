/*
 * Runs an actor as a timed loop that updateState advances each tick. It waits in state 101 below
 * the screen; then startAttack lays out four path points from the spawn x and the new facing, and
 * updateCharging and updateSwimming steer the world position through them leg by leg until it
 * drops back out of view. Actors of typeId 207 start in state 104 instead and travel sideways at a
 * fixed speed. collidesWith reacts to a Runner2 in the visible states and to type 2001 hits
 * through onTimerTick, and after startDeath only the falling motion of applyVelocity runs. The
 * world position in position16 is turned into the screen position by subtracting the player's
 * scroll after every move.
 */
package app.game;

import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.GameManager;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import app.core.SpineAnimation;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

public class PlayerActor extends Entity {
    /**
     * Root bone: the sign of its scale x is the facing, which startAttack flips and
     * directionToward sets, and startDeath makes scale y negative.
     */
    public Bone skeleton5;
    public Point2D friction = new Point2D(0.05f, 0.25f);
    /**
     * Per-tick change added to lastPosition while dying; startDeath sets it.
     */
    public Point2D velocity;
    public Point2D tailVelocity;
    /**
     * Spawn point passed to initialize; the x of every path target is measured from it.
     */
    public Point2D center;
    public Point2D farTarget;
    public Point2D nearTarget;
    public Point2D leftTarget;
    public Point2D rightTarget;
    /**
     * Leg flag shared by updateCharging and updateSwimming: set when the leftTarget leg ends and
     * cleared when the nearTarget leg ends, so it is false again when the cycle restarts.
     */
    public boolean turningLeft;
    public float groundY;
    /**
     * Sideways step per tick in state 104, ±2.5 from directionToward; set only for typeId 207.
     */
    public float jumpSpeed;
    /**
     * World position; position is this minus the player's scroll.
     */
    public Point2D position16;
    /**
     * Tested by literal: 101 waits below the screen, 102 runs the first two legs, 103 the last
     * two, 104 moves sideways without end.
     */
    public int state;
    /**
     * Ticks spent in state 101.
     */
    public int stateTimer;
    public final int stateIdle = 101;
    public final int stateAttack = 102;
    public final int stateSkate = 103;
    public final int stateSwim = 104;

    /**
     * Flips the facing, then places the targets for it: with tileSize 64 and center.x 1000, a
     * negative scale x gives leftTarget 680, rightTarget 520, nearTarget 360 and farTarget 104,
     * and a positive one gives 360, 520, 680 and 1000, so the two runs mirror each other.
     * rightTarget sits one tile less in y than leftTarget, and farTarget sits 120% of the screen
     * height under scrollY.
     */
    public final void startAttack() {
        this.state = 102;
        this.level.setCellState(GameConstants.attackAnim, false, -1);
        this.skeleton5.setScaleX(-this.skeleton5.getScaleX());
        if (this.skeleton5.getScaleX() < 0) {
            this.leftTarget.x = this.center.x - TileMap.tileSize * 5;
            this.leftTarget.y = GameScreen.game.position.y + GameScreen.player.scrollY;
            this.rightTarget.x = this.center.x - TileMap.tileSize * 7.5f;
            this.rightTarget.y = (GameScreen.game.position.y + GameScreen.player.scrollY) - TileMap.tileSize;
            this.nearTarget.x = this.center.x - (TileMap.tileSize * 10.0f);
            this.nearTarget.y = GameScreen.game.position.y + GameScreen.player.scrollY;
            this.farTarget.x = this.center.x - (TileMap.tileSize * 14.0f);
            this.farTarget.y = GameScreen.player.scrollY + (GameManager.screenHeight * 120) / 100;
            this.offsetX = 75.0f;
            // lastPosition is next read by applyVelocity after a death, which starts from this x.
            this.lastPosition.x = -6.0f;
            this.lastPosition.y = -10.0f;
            this.tailVelocity.x = 0.1f;
            this.tailVelocity.y = 0.4f;
            return;
        }
        this.leftTarget.x = this.center.x - TileMap.tileSize * 10;
        this.leftTarget.y = GameScreen.game.position.y + GameScreen.player.scrollY;
        this.rightTarget.x = this.center.x - TileMap.tileSize * 7.5f;
        this.rightTarget.y = (GameScreen.game.position.y + GameScreen.player.scrollY) - TileMap.tileSize;
        this.nearTarget.x = this.center.x - (TileMap.tileSize * 5.0f);
        this.nearTarget.y = GameScreen.game.position.y + GameScreen.player.scrollY;
        this.farTarget.x = this.center.x;
        this.farTarget.y = GameScreen.player.scrollY + (GameManager.screenHeight * 120) / 100;
        this.offsetX = 75.0f;
        this.lastPosition.x = 6.0f;
        this.lastPosition.y = -10.0f;
        this.tailVelocity.x = -0.1f;
        this.tailVelocity.y = 0.4f;
    }

    /**
     * State 104 has no transition in updateState, so the actor keeps moving by jumpSpeed.
     */
    public final void startSwim() {
        this.state = 104;
        this.level.setCellState(GameConstants.swimAnimMain, false, -1);
        this.level.reset();
        this.level.reset();
        this.level.reset();
    }

    /**
     * Order matters: typeId is set before createSkeleton so it picks startSwim or startIdle,
     * createBody must run before placeAt reads bounds, and directionToward needs skeleton5. The
     * velocity and target points are created after these calls, so startIdle and startSwim must
     * not touch them.
     */
    public void initialize(int i, float f2, float f3) {
        this.typeId = i;
        this.position = new Point2D();
        this.lastPosition = new Point2D();
        createSkeleton();
        createBody();
        placeAt(f2, f3);
        if (this.typeId == 207) {
            // The direction is fixed once here, from where GameScreen.game stood at spawn.
            this.jumpSpeed = directionToward(f2);
        }
        this.animationState = new Gauge2(this, 1);
        this.velocity = new Point2D();
        this.tailVelocity = new Point2D();
        this.leftTarget = new Point2D();
        this.rightTarget = new Point2D();
        this.farTarget = new Point2D();
        this.nearTarget = new Point2D();
        // center keeps the raw spawn point, not the half-tile-shifted position16.
        this.center = new Point2D(f2, f3);
        GameScreen.actors.updateHitBox(this);
        markConvertible();
    }

    /**
     * If the world x of GameScreen.game (its position plus scrollX) is below f2, the actor gets
     * negative scale x and -2.5, otherwise +2.5; Math.abs sets the facing outright rather than
     * toggling it. Game x 300 against spawn 800 gives -2.5, or 150 units over 60 ticks.
     */
    public final float directionToward(float f2) {
        float f3;
        if (GameScreen.game.position.x + GameScreen.player.scrollX < f2) {
            f3 = -1.0f;
            this.skeleton5.setScaleX(-Math.abs(this.skeleton5.getScaleX()));
        } else {
            this.skeleton5.setScaleX(Math.abs(this.skeleton5.getScaleX()));
            f3 = 1.0f;
        }
        return f3 * 2.5f;
    }

    @Override
    public boolean collidesWith(Entity entity) {
        if (entity.typeId != 0 || ((this.state != 102 && this.state != 103 && this.state != 104) || this.level.columns == GameConstants.dieAnim)) {
            if (entity.typeId != 2001 || entity.level.columns != 0) {
                return false;
            }
            onTimerTick(GameConstants.itemId512);
            return false;
        }
        // typeId 0 is cast without a check, so that id must only ever belong to a Runner2.
        Runner2 scoutActor = (Runner2) entity;
        if (scoutActor.bubbleActive) {
            startDeath();
            return false;
        }
        scoutActor.onEntityContact(this);
        return false;
    }

    @Override
    public void updateState() {
        this.animationState.update();
        // While dying only the fall runs; the state machine is skipped and state keeps its last
        // value.
        if (this.level.columns == GameConstants.dieAnim) {
            applyVelocity();
            this.level.reset();
            this.bounds.init(this, this.reservedA, this.reservedB);
            return;
        }
        if (this.state == 101) {
            this.stateTimer++;
            // stateTimer starts at 0, so the attack begins on the 63rd tick in state 101.
            if (this.stateTimer > 62) {
                startAttack();
            }
            // Pins the actor 110% of the screen height under scrollY, e.g. 528 below it for a
            // 480-high screen; this also runs on the tick startAttack fires, so the first leg
            // starts from there.
            this.position16.y = GameManager.screenHeight * 110 / 100 + GameScreen.player.scrollY;
        } else if (this.state == 102) {
            updateCharging();
        } else if (this.state == 103) {
            updateSwimming();
        } else if (this.state == 104) {
            Point2D pos = this.position16;
            pos.x += this.jumpSpeed;
        }
        // The screen position follows every state's move, then the hit box is rebuilt from
        // reservedA and reservedB.
        this.position.x = this.position16.x - GameScreen.player.scrollX;
        this.position.y = this.position16.y - GameScreen.player.scrollY;
        this.level.reset();
        this.bounds.init(this, this.reservedA, this.reservedB);
    }

    public final void createSkeleton() {
        SpineAnimation data = new SpineAnimation(this, Assets.actorAtlas, Assets.actorSkeleton);
        this.level = new SkeletonPlayback(this, data);
        this.skeleton5 = data.skeleton.findBone("root");
        if (this.typeId == 207) {
            startSwim();
        } else {
            startIdle();
        }
    }


    public final void createBody() {
        this.reservedA = 40;
        this.reservedB = 50;
        this.bounds = new BoundsRect(this, this.reservedA, this.reservedB);
    }

    /**
     * lastPosition serves as the fall speed: velocity.x is added and clamped to 4 on its own side
     * (a velocity.x of 0 takes the lower clamp), and velocity.y is added up to a cap of 15. From
     * startDeath, y starts at -8 and gains 0.5 a tick, reaching 0 after 16 ticks and the cap after
     * 46; an x of 6 left by startAttack with velocity.x 0.5 is cut to 4 on the first tick.
     */
    public final void applyVelocity() {
        if (this.velocity.x > 0.0f) {
            this.lastPosition.x += this.velocity.x;
            if (this.lastPosition.x > 4.0f) {
                this.lastPosition.x = 4.0f;
            }
        } else {
            this.lastPosition.x += this.velocity.x;
            if (this.lastPosition.x < -4.0f) {
                this.lastPosition.x = -4.0f;
            }
        }
        this.lastPosition.y += this.velocity.y;
        if (this.lastPosition.y > 15.0f) {
            this.lastPosition.y = 15.0f;
        }
        this.position16.x += this.lastPosition.x;
        Point2D pos = this.position16;
        pos.y += this.lastPosition.y;
        this.position.x = this.position16.x - GameScreen.player.scrollX;
        this.position.y = this.position16.y - GameScreen.player.scrollY;
        // Subtracts bounds.height() from the screen y, so the actor is only removed once its whole
        // box is past the bottom edge.
        if (this.level.columns == GameConstants.dieAnim && this.position.y - this.bounds.height() > GameManager.screenHeight) {
            EntityManager.removeRequested = true;
        }
    }

    /**
     * State 102: steps 7 units a tick along the unit vector Vector2.fromPoints gives for
     * leftTarget and position16 until that distance is under 10, then 5 units a tick for
     * rightTarget, after which state 103 begins; offsetX eases toward 10 meanwhile.
     */
    public final void updateCharging() {
        if (!this.turningLeft) {
            Vector2 direction = Vector2.fromPoints(this.leftTarget, this.position16);
            float distToTarget = direction.length();
            // A zero distance skips the division; the vector's components are then 0, the actor
            // stays put and the distance test still ends the leg.
            if (distToTarget != 0.0f) {
                direction.posX /= distToTarget;
                direction.posY /= distToTarget;
            }
            this.position16.x += direction.posX * 7.0f;
            this.position16.y += direction.posY * 7.0f;
            if (distToTarget < 10.0f) {
                this.turningLeft = true;
            }
            this.offsetX = MathUtil.lerp(this.offsetX, 10.0f, 0.05f);
            return;
        }
        Vector2 direction = Vector2.fromPoints(this.rightTarget, this.position16);
        float distToTarget = direction.length();
        if (distToTarget != 0.0f) {
            direction.posX /= distToTarget;
            direction.posY /= distToTarget;
        }
        this.position16.x += direction.posX * 5.0f;
        this.position16.y += direction.posY * 5.0f;
        if (distToTarget < 10.0f) {
            this.state = 103;
        }
        this.offsetX = MathUtil.lerp(this.offsetX, 10.0f, 0.05f);
    }

    /**
     * State 103, with turningLeft still set by updateCharging: 6 units a tick for nearTarget until
     * closer than 10, which clears the flag, then 8 units a tick for farTarget with no distance
     * test; offsetX eases toward -36.
     */
    public final void updateSwimming() {
        if (this.turningLeft) {
            Vector2 direction = Vector2.fromPoints(this.nearTarget, this.position16);
            float distToTarget = direction.length();
            if (distToTarget != 0.0f) {
                direction.posX /= distToTarget;
                direction.posY /= distToTarget;
            }
            this.position16.x += direction.posX * 6.0f;
            this.position16.y += direction.posY * 6.0f;
            if (distToTarget < 10.0f) {
                this.turningLeft = false;
            }
            this.offsetX = MathUtil.lerp(this.offsetX, -36.0f, 0.07f);
            return;
        }
        // Refreshed each tick to 115% of the screen height under scrollY, so the last leg follows
        // the camera.
        this.farTarget.y = GameScreen.player.scrollY + (GameManager.screenHeight * 115) / 100;
        Vector2 direction = Vector2.fromPoints(this.farTarget, this.position16);
        float distToTarget = direction.length();
        if (distToTarget != 0.0f) {
            direction.posX /= distToTarget;
            direction.posY /= distToTarget;
        }
        this.position16.x += direction.posX * 8.0f;
        this.position16.y += direction.posY * 8.0f;
        // Past 105% of the screen height the cycle restarts at state 101 with a cleared timer;
        // startIdle is not called here, so its animation is not replayed.
        if (this.position16.y - GameScreen.player.scrollY > (GameManager.screenHeight * 105) / 100) {
            this.state = 101;
            this.stateTimer = 0;
        }
        this.offsetX = MathUtil.lerp(this.offsetX, -36.0f, 0.07f);
    }

    /**
     * Zeroing count makes onTimerTick ignore further hits. The x push points away from
     * GameScreen.game, the -8 in lastPosition.y starts an upward kick that applyVelocity turns
     * into a fall, and the negative scale y turns the skeleton upside down; dieAnim is what
     * updateState and collidesWith test for.
     */
    public final void startDeath() {
        this.animationState.count = 0;
        if (GameScreen.game.position.x < this.position.x) {
            this.velocity.x = 0.5f;
        } else {
            this.velocity.x = -0.5f;
        }
        this.velocity.y = 0.5f;
        this.lastPosition.y = -8.0f;
        this.skeleton5.setScaleY(-Math.abs(this.skeleton5.getScaleY()));
        GameScreen.onEventTriggered(this);
        this.level.setCellState(GameConstants.dieAnim, false, -1);
        SoundManager.pauseSound(GameConstants.itemId522);
    }

    /**
     * A fresh timer means the next attack starts 63 ticks later.
     */
    public final void startIdle() {
        this.state = 101;
        this.level.setCellState(GameConstants.defaultIdleAnimAlt, false, -1);
        this.level.reset();
        this.level.reset();
        this.level.reset();
        this.stateTimer = 0;
    }

    @Override
    public void drawContent(PolygonSpriteBatch graphics) {
        // Nothing is drawn in state 101, so the waiting actor stays invisible.
        if (this.state == 102 || this.state == 103 || this.state == 104) {
            this.bounds.drawDebug(graphics, this);
            SpineAnimation.applyAnimation(graphics, this.level.map.skeleton);
        }
    }

    public final void placeAt(float f2, float f3) {
        this.position16 = new Point2D();
        // Half a tile right of the spawn x, and 60% of the bounds height below the spawn y.
        // createBody must run first, because this reads bounds.
        this.position16.x = TileMap.tileSize / 2 + f2;
        this.position16.y = f3 + ((this.bounds.height() * 60.0f) / 100.0f);
        this.position.x = this.position16.x - GameScreen.player.scrollX;
        this.position.y = this.position16.y - GameScreen.player.scrollY;
        // With tileSize 64 and a bounds height of 50, spawn (100, 200) gives position16 (132, 230)
        // and groundY 255.
        this.groundY = this.position16.y + (this.bounds.height() / 2.0f);
    }

    @Override
    public void handleEvent(int i, float f2, String str) {
    }

    @Override
    public void handleIntEvent(int i) {
    }

    /**
     * Each call takes one from animationState.count: at 0 the actor dies, otherwise obj is played.
     * With a count of 0 or less nothing happens, which is how startDeath shuts out later hits.
     */
    public void onTimerTick(Object obj) {
        if (this.animationState.count > 0) {
            this.animationState.count--;
            if (this.animationState.count <= 0) {
                startDeath();
            } else {
                SoundManager.pauseSound(obj);
            }
        }
    }
}
