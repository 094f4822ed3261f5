/*
 * Ground baddie with two frame animations, one drawn when movingRight and one otherwise, plus a
 * two-hit Gauge2. setup builds the animations, bounds, world centre and starting velocity. Each
 * updateState adds acceleration to lastPosition, moves the centre by it, updates facing and screen
 * position, and rebuilds bounds. Touching the player either kills the runner while a bubble is
 * active or hands the contact to the player; contact with type 2001 counts the gauge down. die
 * launches it upward and away from the player, and once it has fallen below the screen it requests
 * removal.
 */
package app.game;

import app.core.Sprite;
import app.core.SpriteFrame;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.FrameAnimation;
import app.nativead.GameManager;
import app.nativead.Level;
import app.nativead.Point2D;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/** Baddie. */
public class Runner extends Entity {

    public Point2D acceleration;
    public Point2D center;
    /**
     * Second animation built from cloned copies of the same frames, drawn while movingRight.
     */
    public Level flapAnim;

    /**
     * Counts frames spent in cell state 1; after 187 both animations go back to state 0.
     */
    public int idleFrames;
    public float scaleFactor;
    /**
     * Horizontal distance, 10% of the screen width, the runner may get from the player before it
     * turns.
     */
    public float turnMargin;
    public Point2D velocity;
    public boolean dying;
    public boolean movingRight;

    public Runner() {
        turnMargin = GameManager.screenWidth * 10 / 100;
        scaleFactor = 1.0F;
        scale = 1.5F;
    }

    public void setup(int type, float xPos, float yPos) {
        typeId = type;
        position = new Point2D();
        lastPosition = new Point2D();
        createSprites();
        createBodies();
        placeAt(xPos, yPos);
        // Level 2 gives a count of 2, so two countdown hits kill it.
        animationState = new Gauge2(this, 2);
        velocity = new Point2D();
        // Type 54 walks horizontally toward the player; every other type gets a vertical speed of
        // 1.5.
        if (typeId == 54) {
            velocity.x = computeDirection(xPos);
        } else {
            velocity.y = 1.5F;
        }
        acceleration = new Point2D();
        dying = false;
        markConvertible();
    }

    @Override
    public boolean collidesWith(Entity other) {
        // An entity with typeId 0 is cast to Runner2, and a dying runner ignores it. With the
        // bubble active the runner dies; otherwise the player handles the contact and the runner
        // switches to state 1.
        if (other.typeId == 0 && !dying) {
            Runner2 runner = (Runner2)other;
            if (runner.bubbleActive) {
                die();
            } else {
                runner.onEntityContact(this);
                resetAnimation();
            }
        } else if (other.typeId == 2001 && other.level.columns == 0) {
            countdown(GameConstants.soundUnbreakable);
        }
        return false;
    }

    @Override
    public void updateScale() {
        // scaleFactor closes 40% of the gap to scaleX on each call, e.g. 1.0 toward 1.5 gives 1.2;
        // once a pulse scale is almost reached, scaleX returns to 1 so the size eases back.
        scaleFactor = MathUtil.lerp(scaleFactor, scaleX, 0.4F);
        if (scaleX == pulseScaleX) {
            if (Math.abs(scaleX - scaleFactor) < 0.1F) {
                scaleX = 1.0F;
            }
        }
    }

    @Override
    public void updateState() {
        animationState.update();
        applyAcceleration();
        // lastPosition serves as the per-frame velocity added to the world centre; the screen
        // position then subtracts the scroll.
        center.x += lastPosition.x;
        center.y += lastPosition.y;
        turnAtEdge();
        position.x = center.x - GameScreen.player.scrollX;
        position.y = center.y - GameScreen.player.scrollY;
        if (!dying) {
            if (level.columns == 1 || flapAnim.columns == 1) {
                idleFrames += 1;
                if (idleFrames > 187) {
                    level.setCellState(0, false, 1);
                    flapAnim.setCellState(0, false, 1);
                }
            }
            if (movingRight) {
                flapAnim.reset();
            } else {
                level.reset();
            }
            if (Boss.defeated) {
                die();
            }
        } else if (position.y - bounds.height() > GameManager.screenHeight) {
            // A dying runner requests removal once position.y minus its bounds height exceeds the
            // screen height.
            EntityManager.removeRequested = true;
        }
        // Bounds are rebuilt each frame from the current position, using the 75 by 25 sizes set in
        // createBodies.
        bounds.init(this, reservedA, reservedB);
    }

    @Override
    public void handleEvent(int type, float x, String payload) {
    }

    @Override
    public void handleIntEvent(int type) {
    }

    /**
     * Counts down only while above zero; reaching zero kills the runner, otherwise it calls
     * pauseSound with sfxId.
     */
    public void countdown(Object sfxId) {
        Gauge2 gauge = animationState;
        if (gauge.count > 0) {
            gauge.count -= 1;
            if (gauge.count <= 0) {
                die();
            } else {
                SoundManager.pauseSound(sfxId);
            }
        }
    }

    /**
     * Returns -1.5 when the player's world x is left of xHom and 1.5 otherwise, setting
     * movingRight to match.
     */
    public final float computeDirection(float xHom) {
        float herox = GameScreen.game.position.x + GameScreen.player.scrollX;
        int speed = 1;
        if (herox < xHom) {
            speed = -speed;
            movingRight = false;
        } else {
            movingRight = true;
        }
        return speed * 1.5F;
    }

    /**
     * Compares screen x: more than the margin right of the player faces left, more than the margin
     * left faces right, and inside the margin facing is unchanged.
     */
    public final void turnAtEdge() {
        float x = position.x;
        float margin = turnMargin;
        float gx = GameScreen.game.position.x;
        if (x - margin > gx) {
            movingRight = false;
        } else {
            if (x + margin < gx) {
                movingRight = true;
            }
        }
    }

    public final void createSprites() {
        level = new FrameAnimation(this);
        level.loadRow(Assets.runnerWalk, 125);
        level.loadRow(Assets.runnerHit, 125);
        flapAnim = new FrameAnimation(this);
        flapAnim.loadRow(SpriteFrame.cloneSprites(Assets.runnerWalk), 125);
        flapAnim.loadRow(SpriteFrame.cloneSprites(Assets.runnerHit), 125);
    }

    public final void createBodies() {
        reservedA = 75;
        reservedB = 25;
        bounds = new BoundsRect(this, reservedA, reservedB);
        hitBox = new BoundsRect(this, 0, 0);
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
        bounds.drawDebug(g, this);
        if (movingRight) {
            // The frame is indexed by columns, then rows; getRows and getColumns serve as width
            // and height for centring and pivot, and the size is scaled by scaleFactor times
            // scale.
            SpriteFrame cell = flapAnim.tiles[flapAnim.columns][flapAnim.rows];
            float dx = position.x - flapAnim.getRows() / 2;
            float dy = position.y - flapAnim.getColumns() / 2;
            float half = flapAnim.getRows() / 2;
            float halfH = flapAnim.getColumns() / 2;
            float tx = scaleFactor;
            float sy = scale;
            Sprite.drawPartRotated(g, cell, dx, dy, half, halfH, tx * sy, tx * sy, 0.0F);
        } else {
            SpriteFrame cell = level.tiles[level.columns][level.rows];
            float dx = position.x - level.getRows() / 2;
            float dy = position.y - level.getColumns() / 2;
            float half = level.getRows() / 2;
            float halfH = level.getColumns() / 2;
            float tx = scaleFactor;
            float sy = scale;
            Sprite.drawPartRotated(g, cell, dx, dy, half, halfH, tx * sy, tx * sy, 0.0F);
        }
    }

    /**
     * Horizontal speed is clamped to 4 either way in the direction of acceleration; vertical speed
     * is clamped only from above, at 15.
     */
    public final void applyAcceleration() {
        if (acceleration.x > 0.0F) {
            lastPosition.x += acceleration.x;
            if (lastPosition.x > 4.0F) {
                lastPosition.x = 4.0F;
            }
        } else {
            lastPosition.x += acceleration.x;
            if (lastPosition.x < -4.0F) {
                lastPosition.x = -4.0F;
            }
        }
        lastPosition.y += acceleration.y;
        if (lastPosition.y > 15.0F) {
            lastPosition.y = 15.0F;
        }
    }

    public final void placeAt(float xHom, float yHom) {
        center = new Point2D();
        center.x = xHom + TileMap.tileSize / 2;
        // Centre x is mid-tile; y sits at the bottom of the tile less 33% of the scaled frame
        // height, e.g. height 100 at scale 1.5 gives 49.5 up.
        center.y = yHom + TileMap.tileSize - level.getColumns() * scale * 33.0F / 100.0F;
        position.x = center.x - GameScreen.player.scrollX;
        position.y = center.y - GameScreen.player.scrollY;
    }

    public final void resetAnimation() {
        flapAnim.setCellState(1, false, 1);
        level.setCellState(1, false, 1);
        idleFrames = 0;
    }

    /**
     * Empties the gauge, pushes the runner away from the player at 0.5 per frame, and kicks it up
     * at -8 with 0.5 added each frame, so it arcs and then falls at up to 15, before GameScreen is
     * notified.
     */
    public final void die() {
        animationState.count = 0;
        if (GameScreen.game.position.x < position.x) {
            acceleration.x = 0.5F;
        } else {
            acceleration.x = -0.5F;
        }
        acceleration.y = 0.5F;
        lastPosition.y = -8.0F;
        velocity.x = 0.0F;
        velocity.y = 0.0F;
        dying = true;
        resetAnimation();
        SoundManager.pauseSound(GameConstants.soundAnimalDie);
        GameScreen.onEventTriggered(this);
    }
}
