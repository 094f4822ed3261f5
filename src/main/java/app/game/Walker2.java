/*
 * Runs one walker enemy, drawn by a Spine skeleton whose root bone X scale sets its facing, in two
 * modes chosen by typeId. Walkers set up by init keep a world position in basePos, patrol within
 * three tiles of their spawn (type 120 sideways, others vertically while turning toward the
 * runner) and get their screen position by subtracting the camera scroll each frame. Type 12000,
 * set up by spawnFlying, works in screen coordinates with a four-state machine in updateState4
 * that moves it between an off-screen edge and a target x. A bubble hit, repeated hits from a type
 * 2001 entity or a defeated boss start onDefeat, after which applyVelocity flings a walker from
 * init off the bottom of the screen and removal is requested.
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

public class Walker2 extends Entity {
    public Point2D velocity;
    public Point2D acceleration;
    public Point2D basePos;
    public Bone animator;
    /**
     * updateState4 maps these numbers: 9001 runs idleWait, 9002 walk, 9003 chase and 9004
     * returnToStart.
     */
    public final int stateStill = 9001;
    public final int stateRunning = 9002;
    public final int stateReturning = 9003;
    public final int stateFlying = 9004;
    public float minX;
    public float maxX;
    public float minY;
    public float maxY;
    /**
     * Facing only changes once the runner is more than this far away; 10% of an 800-pixel width
     * gives 80 pixels, using integer division.
     */
    public float turnThreshold = (float)(GameManager.screenWidth * 10 / 100);
    public float edgeX;
    public float targetX;
    public int state;
    public int idleFrames = 0;

    public final void onDefeat() {
        // Clearing the count stops onAnimationEnd from triggering another defeat.
        this.animationState.count = 0;
        // Pushes sideways away from the runner: a runner on the left gives positive acceleration.
        if (GameScreen.game.position.x < this.position.x) {
            this.acceleration.x = 0.5F;
        } else {
            this.acceleration.x = -0.5F;
        }

        this.acceleration.y = 0.5F;
        // lastPosition serves as the per-frame displacement; -8 is an upward kick, since larger y
        // is lower on screen, and the 0.5 downward acceleration turns it into a fall.
        this.lastPosition.y = -8.0F;
        // A negative Y scale draws the body upside down.
        this.animator.setScaleY(-Math.abs(this.animator.getScaleY()));
        this.velocity.x = 0.0F;
        this.velocity.y = 0.0F;
        GameScreen.onEventTriggered(this);
        // collidesWith and updateState compare level.columns with dieAnim to tell a dying walker
        // apart.
        this.level.setCellState(GameConstants.dieAnim, false, -1);
        SoundManager.pauseSound(GameConstants.itemId522);
    }

    public final void initBody() {
        this.reservedB = 0;
        this.reservedA = 30;
        // BoundsRect takes reservedA and reservedB, set just above, and updateState re-inits it
        // with them every frame.
        this.bounds = new BoundsRect(this, this.reservedA, this.reservedB);
        this.hitBox = new BoundsRect(this, 0, 0);
    }

    public void init(int typeId, float x, float y) {
        this.typeId = typeId;
        this.position = new Point2D();
        this.lastPosition = new Point2D();
        // Moves the spawn point by half a tile; placeBody adds another half tile to x, so with
        // 64-pixel tiles a spawn at x 100 gets basePos.x 164.
        x += (float)(TileMap.tileSize / 2);
        y += (float)(TileMap.tileSize / 2);
        // Order matters: placeBody reads bounds.height(), so initBody must come first, and
        // computeDirection and setCellState need the animator and playback made by initAnimator.
        this.initAnimator();
        this.initBody();
        this.placeBody(x, y);
        this.animationState = new Gauge2(this, 1);
        this.velocity = new Point2D();
        if (this.typeId == 120) {
            this.velocity.x = this.computeDirection(x);
            this.level.setCellState(GameConstants.crowFlying2Anim, false, -1);
        } else if (this.typeId == 112) {
            this.velocity.y = 1.5F;
            this.level.setCellState(GameConstants.crowFlying2Anim, false, -1);
        }

        this.acceleration = new Point2D();
        int tileSize = TileMap.tileSize;
        // Patrol limits lie three tiles either side of the shifted spawn point, 192 pixels with
        // 64-pixel tiles.
        this.minX = x - (float)(tileSize * 3);
        this.maxX = x + (float)(tileSize * 3);
        this.minY = y - (float)(tileSize * 3);
        this.maxY = y + (float)(tileSize * 3);
        GameScreen.instance.clearLayers(this);
        this.markConvertible();
    }

    public final float computeDirection(float spawnX) {
        float direction = 3.0F;
        // Adds the scroll to the runner's screen x to compare in world coordinates; the walker
        // heads toward the runner at 3 pixels a frame, with positive X scale for leftward motion,
        // as patrolHorizontal also uses.
        if (GameScreen.game.position.x + GameScreen.player.scrollX < spawnX) {
            direction = -3.0F;
            this.animator.setScaleX(Math.abs(this.animator.getScaleX()));
        } else {
            this.animator.setScaleX(-Math.abs(this.animator.getScaleX()));
        }

        return direction;
    }

    public final void initAnimator() {
        SpineAnimation animation = new SpineAnimation(this, Assets.walkerAtlas, Assets.walkerData);
        this.level = new SkeletonPlayback(this, animation);
        this.animator = animation.skeleton.findBone("root");
    }

    public void onAnimationEnd(Object sound) {
        // Counts hits down only while count is positive; the hit that reaches zero defeats the
        // walker, and any earlier one just pauses the given sound.
        if (this.animationState.count > 0) {
            animationState.count--;
            if (animationState.count <= 0) {
                onDefeat();
                return;
            }

            SoundManager.pauseSound(sound);
        }

    }

    @Override
    public boolean collidesWith(Entity other) {
        // Type 0 is cast to Runner2, and a walker already in its die animation ignores it.
        if (other.typeId == 0 && this.level.columns != GameConstants.dieAnim) {
            Runner2 runner = (Runner2)other;
            if (runner.bubbleActive) {
                this.onDefeat();
            } else if (!GameScreen.game.isFalling()) {
                // Flying walkers push the runner back instead of hurting it
                if (this.typeId == 12000) {
                    // Pushes the runner back with direction -1 when the screen has a left edge, or
                    // +1 on a bonus level; otherwise contact does nothing.
                    if (GameScreen.instance.hasLeftEdge) {
                        GameScreen.instance.setFadeAlpha(0.0F);
                        GameScreen.game.onCrash(-1.0F);
                    } else if (GameScreen.instance.bonusLevel) {
                        GameScreen.instance.setFadeAlpha(0.0F);
                        GameScreen.game.onCrash(1.0F);
                    }
                } else {
                    runner.onEntityContact(this);
                }
            }
        } else if (other.typeId == 2001 && other.level.columns == 0) {
            // Contact with a type 2001 entity whose playback columns is 0 counts as one hit.
            this.onAnimationEnd(GameConstants.soundUnbreakable);
        }

        // Returns false for every contact.
        return false;
    }

    @Override
    public void updateState() {
        if (this.typeId == 12000) {
            // Flying walkers move in screen coordinates only, so no scroll is subtracted and
            // applyVelocity is not run.
            this.updateState4();
            this.level.reset();
            this.bounds.init(this, this.reservedA, this.reservedB);
        } else {
            this.animationState.update();
            // lastPosition stays zero until onDefeat sets acceleration, so a living walker gets no
            // drift here.
            this.applyVelocity();
            this.basePos.x += this.lastPosition.x;
            this.basePos.y += this.lastPosition.y;
            if (this.typeId == 120) {
                this.patrolHorizontal();
            } else {
                this.patrolVertical();
                this.updateDirection();
            }

            this.position.x = this.basePos.x - GameScreen.player.scrollX;
            this.position.y = this.basePos.y - GameScreen.player.scrollY;
            if (this.level.columns == GameConstants.dieAnim) {
                // Removal is requested once the falling body's top has passed the bottom of the
                // screen.
                if (this.position.y - (float)this.bounds.height() > (float)GameManager.screenHeight) {
                    EntityManager.removeRequested = true;
                }
            }

            // A defeated boss defeats each walker not already dying.
            if (Boss.defeated && this.level.columns != GameConstants.dieAnim) {
                this.onDefeat();
            }

            // Resets playback and rebuilds the bounds after moving so collision uses this frame's
            // position.
            this.level.reset();
            this.bounds.init(this, this.reservedA, this.reservedB);
        }

    }

    public final void updateState4() {
        // On screens 202 and 224 the state machine is bypassed: the walker drifts by dragY
        // according to facing and is held in 9002.
        if (GameScreen.screenId != 202 && GameScreen.screenId != 224) {
            switch(this.state) {
                case 9001:
                    this.idleWait();
                    break;
                case 9002:
                    this.walk();
                    break;
                case 9003:
                    this.chase();
                    break;
                case 9004:
                    this.returnToStart();
            }
        } else {
            if (this.animator.getScaleX() < 0) {
                this.position.x += GameScreen.instance.dragY;
            } else {
                this.position.x -= GameScreen.instance.dragY;
            }

            this.state = 9002;
        }

        // A falling runner moves a walker in 9002 to 9003.
        if (this.state == 9002 && GameScreen.game.isFalling()) {
            this.state = 9003;
        }

    }

    public final void chase() {
        // Steps 1 pixel a frame, leftward for negative X scale, and stops with its body just past
        // edgeX.
        if (this.animator.getScaleX() < 0) {
            this.position.x--;
            if (this.position.x + this.bounds.width() / 2.0F < this.edgeX) {
                this.position.x = this.edgeX - this.bounds.width() / 2.0F;
            }
        } else {
            this.position.x++;
            if (this.position.x - this.bounds.width() / 2.0F > this.edgeX) {
                this.position.x = this.edgeX + this.bounds.width() / 2.0F;
            }
        }

        if (this.isPlayerBehind()) {
            this.state = 9002;
        }

    }

    public final void walk() {
        // Moves 0.7 pixels a frame, opposite to chase; once the runner is no longer behind it
        // switches to 9004.
        if (this.animator.getScaleX() < 0) {
            this.position.x += 0.7F;
        } else {
            this.position.x -= 0.7F;
        }

        if (!this.isPlayerBehind()) {
            this.state = 9004;
        }

    }

    public final void idleWait() {
        ++this.idleFrames;
        // After 188 frames in 9001 it goes to 9003; the later check wins when the runner is behind
        // in the same frame.
        if (this.idleFrames > 187) {
            this.state = 9003;
        }

        if (this.isPlayerBehind()) {
            this.idleFrames = 0;
            this.state = 9002;
        }

    }

    public final void returnToStart() {
        // Eases toward targetX each frame and counts as arrived within 2 pixels, or leaves for
        // 9002 when the runner is behind.
        this.position.x = MathUtil.lerp(this.position.x, this.targetX, 0.01F);
        if (Math.abs(this.position.x - this.targetX) <= 2.0F) {
            this.state = 9001;
        }

        if (this.isPlayerBehind()) {
            this.state = 9002;
        }

    }

    public boolean isPlayerBehind() {
        // Behind depends on facing: with negative X scale the runner must be left of cameraLagX,
        // otherwise right of it.
        if (this.animator.getScaleX() < 0) {
            if (GameScreen.game.position.x < GameScreen.instance.cameraLagX) {
                return true;
            }
        } else if (GameScreen.game.position.x > GameScreen.instance.cameraLagX) {
            return true;
        }

        return false;
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
        this.bounds.drawDebug(g, this);
        SpineAnimation.applyAnimation(g, this.level.map.skeleton);
    }

    public final void placeBody(float x, float y) {
        this.basePos = new Point2D();
        // Stores world coordinates: another half tile across, and y at one tile down minus half
        // the body height.
        this.basePos.x = x + (float)(TileMap.tileSize / 2);
        this.basePos.y = y + (float)TileMap.tileSize - (float)this.bounds.height() / 2.0F;
        this.position.x = this.basePos.x - GameScreen.player.scrollX;
        this.position.y = this.basePos.y - GameScreen.player.scrollY;
    }

    public void spawnFlying(float x, float y, float offset, boolean flipped) {
        this.typeId = 12000;
        this.position = new Point2D();
        this.lastPosition = new Point2D();
        this.initAnimator();
        this.initBody();
        this.velocity = new Point2D();
        this.position.x = x;
        this.position.y = y;
        this.level.setCellState(GameConstants.crowFlyingAnim, false, -1);
        // Negative X scale when flipped; this sign drives walk, chase and isPlayerBehind.
        this.animator.setScaleX(Math.abs(this.animator.getScaleX()) * (flipped ? -1 : 1));
        this.animationState = new Gauge2(this, 1);
        this.acceleration = new Point2D();
        // Starts in 9004, so the walker first eases toward targetX.
        this.state = this.stateFlying;
        if (flipped) {
            // A flipped walker's edge lies offset pixels left of the screen and its target a
            // random number of half tiles in from the left edge; unflipped mirrors this on the
            // right.
            this.edgeX = -offset;
            this.targetX = (float)PlatformService.randomInt(4) * (float)TileMap.tileSize / 2.0F;
        } else {
            this.edgeX = (float)GameManager.screenWidth + offset;
            this.targetX = (float)GameManager.screenWidth - (float)PlatformService.randomInt(4) * (float)TileMap.tileSize / 2.0F;
        }

    }

    public final void applyVelocity() {
        // Acceleration keeps being added, with x held within 4 pixels a frame either way and
        // downward y capped at 15: from -8 at 0.5 a frame, y reaches 0 after 16 frames and 15
        // after 30 more.
        if (this.acceleration.x > 0.0F) {
            this.lastPosition.x += this.acceleration.x;
            if (this.lastPosition.x > 4.0F) {
                this.lastPosition.x = 4.0F;
            }
        } else {
            this.lastPosition.x += this.acceleration.x;
            if (this.lastPosition.x < -4.0F) {
                this.lastPosition.x = -4.0F;
            }
        }

        this.lastPosition.y += this.acceleration.y;
        if (this.lastPosition.y > 15.0F) {
            this.lastPosition.y = 15.0F;
        }

    }

    public final void patrolHorizontal() {
        if (this.velocity.x > 0.0F) {
            this.basePos.x += this.velocity.x;
            // The step that crosses a limit is kept, so the walker can sit up to one step past it
            // before reversing; the scale flip keeps it facing its new direction.
            if (this.basePos.x > this.maxX) {
                this.velocity.x = -this.velocity.x;
                this.animator.setScaleX(Math.abs(this.animator.getScaleX()));
            }
        } else {
            this.basePos.x += this.velocity.x;
            if (this.basePos.x < this.minX) {
                this.velocity.x = Math.abs(this.velocity.x);
                this.animator.setScaleX(-Math.abs(this.animator.getScaleX()));
            }
        }

    }

    public final void patrolVertical() {
        // Same bounce as patrolHorizontal on y, without changing facing; a zero velocity leaves it
        // still.
        if (this.velocity.y > 0.0F) {
            this.basePos.y += this.velocity.y;
            if (this.basePos.y > this.maxY) {
                this.velocity.y = -this.velocity.y;
            }
        } else {
            this.basePos.y += this.velocity.y;
            if (this.basePos.y < this.minY) {
                this.velocity.y = Math.abs(this.velocity.y);
            }
        }

    }

    public final void updateDirection() {
        // Turns toward the runner only when it is more than turnThreshold away on either side;
        // inside that band facing is kept.
        if (this.position.x - this.turnThreshold > GameScreen.game.position.x) {
            this.animator.setScaleX(Math.abs(this.animator.getScaleX()));
        } else if (this.position.x + this.turnThreshold < GameScreen.game.position.x) {
            this.animator.setScaleX(-Math.abs(this.animator.getScaleX()));
        }

    }

    @Override
    public void handleEvent(int id, float value, String name) {
    }

    @Override
    public void handleIntEvent(int id) {
    }
}
