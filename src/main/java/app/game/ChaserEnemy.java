/*
 * Runs an enemy that waits at its spawn tile, chases the player, then flies back, driven by
 * updateState calling checkTransitions and then tickState each tick. World coordinates live in
 * targetPos and spawnPos, and the screen position is rederived every tick by subtracting the
 * TileMap scroll. Its DroppingHazard is created in init and hangs from spawnPos; dropping the
 * hazard sends this enemy home. Removal is requested only once that hazard has landed and the
 * enemy is below the screen.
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

public class ChaserEnemy extends Entity {
    public boolean hit;
    public DroppingHazard hazard;
    /**
     * World centre of the spawn tile and the return destination; the hazard's update also shifts
     * it.
     */
    public Point2D spawnPos;
    public Point2D targetPos;
    public float speed;
    /**
     * Distance measured by the last moveTowardTarget call before its step; a return counts as
     * arrived when it is below 5.
     */
    public float pathLength;
    public float approachDistance;
    /**
     * Counts waiting ticks with the player in range; it is not reset when the player leaves range,
     * so the time adds up across visits.
     */
    public int waitTicks;

    // States: 102 chasing the player, 103 returning to spawn, 104 holding after a hit, 105 waiting at spawn
    public int state;
    public final int attackState = 102;
    public int holdTicks = 0;
    public int approachTicks = 0;
    public int attackTicks = 0;
    public float speedScale = 1f;
    /**
     * Endpoints for moveTowardTarget, which moves from pointB toward pointA; the no-argument
     * Vector2 constructor starts both at (1,1).
     */
    public Vector2 pointA;
    public Vector2 pointB;

    public ChaserEnemy() {
        typeId = 45;
        position = new Point2D();
        lastPosition = new Point2D();
        pointA = new Vector2();
        pointB = new Vector2();
    }

    public final boolean isPlayerBusy() {
        return GameScreen.game.isDiving() || GameScreen.game.isStanding() || GameScreen.game.isOnSurface();
    }

    /**
     * Normalises pointA minus pointB and steps targetPos by speed along it. For example, pointA
     * (10,0), pointB (0,0) and speed 2 give pathLength 10, direction (1,0) and targetPos.x += 2; a
     * zero length leaves the direction zero, so nothing moves.
     */
    public final void moveTowardTarget() {
        Vector2 direction = Vector2.subtract(pointA, pointB);
        pathLength = direction.length();
        if (pathLength != 0.0f) {
            direction.posX /= pathLength;
            direction.posY /= pathLength;
        }
        Point2D point2D = targetPos;
        point2D.x += direction.posX * speed;
        targetPos.y += direction.posY * speed;
    }

    public void init(float x, float y) {
        targetPos = new Point2D();
        // Adds half a tile to centre the enemy on its tile; spawnPos is a separate Point2D, so
        // later moves of targetPos leave it in place.
        targetPos.x = x + (TileMap.tileSize / 2);
        targetPos.y = y + (TileMap.tileSize / 2);
        spawnPos = new Point2D(targetPos.x, targetPos.y);
        position.x = targetPos.x - GameScreen.player.scrollX;
        position.y = targetPos.y - GameScreen.player.scrollY;

        level = new FrameAnimation(this);
        level.applyImages(Assets.chaserFrames, 100);

        reservedA = 70;
        reservedB = 70;
        bounds = new BoundsRect(this, reservedA, reservedB);
        state = 105;
        hit = false;

        approachDistance = (GameManager.screenWidth * 5) / 100;
        // The hazard's init reads spawnPos, so it must come after spawnPos is set.
        hazard = new DroppingHazard();
        hazard.init(4500, this);
        EntityManager.entities.add(hazard);
    }


    @Override
    public void drawContent(PolygonSpriteBatch graphics) {
        bounds.drawDebug(graphics, this);
        Level anim = level;
        SpriteFrame image = anim.tiles[anim.columns][anim.rows];
        Level level2 = level;
        // Draws the current frame offset by half of getRows() in x and half of getColumns() in y.
        Sprite.drawPart(graphics, image, position.x - (level2.getRows() / 2), position.y - (level2.getColumns() / 2));
    }


    @Override
    public boolean collidesWith(Entity entity) {
        int current = state;
        // While waiting, any contact only sets hit; the damage and knock-back branches apply only
        // in other states.
        if (current == 105) {
            hit = true;
        } else if (entity.typeId == 0 && current == 102 && (GameScreen.game.isJumping() || GameScreen.game.isDiving() || GameScreen.game.isStanding())) {
            if (((Runner2) entity).shielded) {
                setState(103);
            } else {
                setState(104);
                // Knock direction is -1 when the enemy is right of the player, otherwise 1.
                int direction = position.x > GameScreen.game.position.x ? -1 : 1;
                GameScreen.game.takeDamage(false, 1, direction, 1);
            }
        } else if (entity.typeId == 2001 && entity.level.columns == 0) {
            setState(103);
            SoundManager.pauseSound(GameConstants.soundUnbreakable);
        }
        // Always reports no collision to the caller.
        return false;
    }


    @Override
    public void updateState() {
        if (state == 105) {
            position.x = targetPos.x - GameScreen.player.scrollX;
            position.y = targetPos.y - GameScreen.player.scrollY;
            // With a screen width of 1000, the player must be within a Manhattan distance of 400;
            // the chase starts on the 126th counted tick.
            if (MathUtil.manhattanDistance(position, GameScreen.game.position) < GameManager.screenWidth * 40 / 100) {
                waitTicks++;
                if (waitTicks > 125) {
                    level.setCellState(0, false, -1);
                    setState(attackState);
                    waitTicks = 0;
                }
            }
        } else {
            // Transitions run first, using counters from earlier ticks, and tickState then sets
            // the speed used by the move below.
            checkTransitions();
            tickState();
            if (state == 104) {
                position.x = targetPos.x - GameScreen.player.scrollX;
                position.y = targetPos.y - GameScreen.player.scrollY;
            }
            if (state == 103) {
                pointA.posX = spawnPos.x;
                pointA.posY = spawnPos.y;
                pointB.posX = targetPos.x;
                pointB.posY = targetPos.y;
                moveTowardTarget();
                position.x = targetPos.x - GameScreen.player.scrollX;
                position.y = targetPos.y - GameScreen.player.scrollY;
                // pathLength is measured before the step, so the return ends once the enemy is
                // within 5 units at the start of a tick.
                if (pathLength < 5) {
                    setState(105);
                }
            } else if (state == attackState) {
                // Aims at the player's world x and the top of the player's bounds.
                pointA.posX = GameScreen.game.position.x + GameScreen.player.scrollX;
                pointA.posY = GameScreen.game.bounds.minY + GameScreen.player.scrollY;
                pointB.posX = position.x + GameScreen.player.scrollX;
                pointB.posY = position.y + GameScreen.player.scrollY;
                moveTowardTarget();
                position.x = targetPos.x - GameScreen.player.scrollX;
                position.y = targetPos.y - GameScreen.player.scrollY;
            } else {
                position.x = targetPos.x - GameScreen.player.scrollX;
                position.y = targetPos.y - GameScreen.player.scrollY;
            }
        }
        if (hazard.landed && position.y - bounds.height() > GameManager.screenHeight) {
            EntityManager.removeRequested = true;
            hazard = null;
        }

        level.reset();
        // Refreshes the animation and rebuilds bounds from reservedA and reservedB after every
        // position change.
        bounds.init(this, reservedA, reservedB);
    }

    public final void tickAttack() {
        attackTicks++;
    }

    public final void updateSpeed() {
        if (isPlayerBusy()) {
            speed = 3.0f;
        } else {
            speed = 2.0f;
        }
        float boundsX = bounds.minX;
    }

    public final void tickApproach() {
        approachTicks++;
        // For example, a chaserTrigger of 100 gives a threshold of 20; below that progress the
        // chase runs at 4 per tick.
        if (GameScreen.hud.getProgress() < GameConstants.chaserTrigger * 20.0f / 100.0f) {
            speed = 4.0f;
        } else {
            speed = 2.0f;
        }
    }

    public final void checkTransitions() {
        int current = state;
        if (current == 102) {
            // Screen 206 forces a return at once, whatever the player is doing.
            if ((!isPlayerBusy() && isApproachDone()) || GameScreen.screenId == 206) {
                setState(103);
            }
        } else if (current == 103) {
            isPlayerBusy();
        } else if (current == 104 && isAttackDone()) {
            setState(103);
        }
    }

    public final void tickState() {
        switch (state) {
            case 102:
                tickApproach();
                return;
            case 104:
                tickAttack();
                return;
            case 103:
                updateSpeed();
                return;
            default:
                return;
        }
    }

    public final boolean isAttackDone() {
        return attackTicks > 62;
    }

    public final boolean isApproachDone() {
        // True from the 219th chase tick onward.
        return approachTicks > 218;
    }

    /**
     * Entering a state resets only that state's counter, 105 resets all three, and 103 keeps them;
     * any other value leaves state unchanged.
     */
    public void setState(int newState) {
        switch (newState) {
            case 102:
                approachTicks = 0;
                state = newState;
                break;
            case 103:
                state = newState;
                break;
            case 104:
                attackTicks = 0;
                state = newState;
                break;
            case 105:
                state = 105;
                holdTicks = 0;
                approachTicks = 0;
                attackTicks = 0;
                break;
        }

    }

    @Override
    public void handleIntEvent(int i) {

    }

    @Override
    public void handleEvent(int i, float f, String str) {

    }
}
