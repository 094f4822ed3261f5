/*
 * Thrown entity (typeId 2001) whose scroll-independent position is origin; its screen position is
 * origin minus the player's scroll. In flight it adds drift to its lastPosition velocity, capped
 * at 12, and explodes on contact with listed entity types. explode zeroes motion and switches the
 * animation to state 1, after which it only tracks scroll. Removal is requested when its screen y
 * exceeds 120% of screen height, or on int event 1.
 */
package app.game;

import app.core.Sprite;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.FrameAnimation;
import app.nativead.GameManager;
import app.nativead.Level;
import app.nativead.Point2D;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class Projectile extends Entity {
    public boolean facingRight;
    public Point2D origin;
    public Point2D drift;
    public Point2D trail;

    @Override
    public void drawContent(PolygonSpriteBatch graphics) {
        Level level = this.level;
        // Nothing is drawn outside state 0.
        if (level.columns == 0) {
            Sprite.drawPart(graphics, level.tiles[level.columns][level.rows], (float) (this.position.x - (level.getRows() / 2)), (float) (this.position.y - (level.getColumns() / 2)));
        }
    }

    public void spawn(float f, float f2, boolean facingRight) {
        GameScreen game2 = GameScreen.instance;
        this.typeId = 2001;
        this.facingRight = facingRight;
        // Incoming f and f2 are screen coordinates; adding scroll makes origin independent of
        // later scrolling.
        this.origin = new Point2D(f + game2.player.scrollX, f2 + game2.player.scrollY);
        this.position = new Point2D();
        if (facingRight) {
            // Initial velocity is 5 toward the facing side and -6 vertically, with drift 0.8
            // toward the facing side and 0.5 vertically.
            this.lastPosition = new Point2D(5.0f, -6.0f);
            this.drift = new Point2D(0.8f, 0.5f);
        } else {
            this.lastPosition = new Point2D(-5.0f, -6.0f);
            this.drift = new Point2D(-0.8f, 0.5f);
        }
        this.reservedA = -190;
        this.reservedB = -190;
        this.level = new FrameAnimation(this);
        // Loading order fixes the state indices: flight frames first, burst frames second,
        // matching the state 1 set by explode.
        this.level.loadRow(Assets.projectileFrames, 500);
        this.level.loadRow(Assets.projectileBurstFrames, 300);
        this.bounds = new BoundsRect(this, this.reservedA, this.reservedB);
        this.position.x = this.origin.x - game2.player.scrollX;
        this.position.y = this.origin.y - game2.player.scrollY;
        this.trail = new Point2D();
    }

    @Override
    public boolean collidesWith(Entity entity) {
        GameScreen game2 = GameScreen.instance;
        if (this.level.columns != 1) {
            // The columns != 1 guard keeps contact after explode from triggering a second
            // explosion.
            if (MathUtil.contains(game2.player.frameTimes, entity.typeId) || entity.typeId == 1500 || MathUtil.contains(game2.player.collectibleFlags, entity.typeId) || entity.typeId == 15222) {
                explode();
            }
        }
        return false;
    }

    @Override
    public void updateState() {
        GameScreen game2 = GameScreen.instance;
        Level level = this.level;
        if (level.columns == 1) {
            this.position.x = this.origin.x - game2.player.scrollX;
            this.position.y = this.origin.y - game2.player.scrollY;
            level.reset();
            return;
        }
        this.lastPosition.x += this.drift.x;
        if (this.facingRight) {
            // Facing right, x velocity runs 5, 5.8, 6.6 and so on, capped at 12 on the ninth
            // update; y climbs from -6 by 0.5 and reaches 12 after 36 updates.
            if (this.lastPosition.x > 12.0f) {
                this.lastPosition.x = 12.0f;
            }
        } else if (this.lastPosition.x < -12.0f) {
            this.lastPosition.x = -12.0f;
        }
        this.lastPosition.y += this.drift.y;
        if (this.lastPosition.y > 12.0f) {
            this.lastPosition.y = 12.0f;
        }
        this.origin.x += this.lastPosition.x;
        this.origin.y += this.lastPosition.y;
        // World shift X and the player's vertical velocity are added on top of the projectile's
        // own velocity.
        this.origin.x += game2.world.getShiftX();
        this.origin.y += game2.player.velocityY;
        this.position.x = this.origin.x - game2.player.scrollX;
        this.position.y = this.origin.y - game2.player.scrollY;
        if (this.position.y > ((GameManager.screenHeight * 120) / 100)) {
            EntityManager.removeRequested = true;
        }
        this.level.reset();
        // Only reached in flight; the burst branch returns earlier, leaving bounds as last set.
        this.bounds.init(this, this.reservedA, this.reservedB);
    }

    public void explode() {
        this.level.setCellState(1, false, 1);
        CongratsVfx.spawn(CongratsVfx.stoneImpactId, this.position.x, this.position.y, false, 1, 0.0f, 1.5f, null, this);
        this.lastPosition.x = 0.0f;
        this.lastPosition.y = 0.0f;
        this.drift.x = 0.0f;
        this.drift.y = 0.0f;
    }

    @Override
    public void handleEvent(int i, float f, String str) {
    }

    @Override
    public void handleIntEvent(int i) {
        if (i == 1) {
            EntityManager.removeRequested = true;
        }
    }
}
