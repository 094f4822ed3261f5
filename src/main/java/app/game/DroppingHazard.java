/*
 * Runs a hazard that hangs on a chain below its ChaserEnemy's spawn point until it is knocked
 * loose by a shielded player or by a type-2001 entity whose level.columns is 0. On drop it gets an
 * upward kick and a drift away from the player, tells its owner to return to spawn, and falls
 * until it is below the screen. Its world position is the owner's spawnPos itself, which
 * updateState shifts by the speed held in lastPosition, so the owner's return target moves with
 * the hazard.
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

public class DroppingHazard extends Entity {
    public ChaserEnemy owner;
    /**
     * Per-tick change applied to lastPosition, which holds the current speed.
     */
    public Point2D velocity;
    public boolean landed;

    public void init(int id, ChaserEnemy chaserEnemy) {
        typeId = id;
        position = new Point2D();
        velocity = new Point2D();
        lastPosition = new Point2D();
        owner = chaserEnemy;
        level = new FrameAnimation(this);
        level.applyImages(Assets.dropperFrames, 100);
        Point2D point2D = position;
        Point2D point2D2 = chaserEnemy.spawnPos;
        TileMap player = GameScreen.player;
        // Starts at the owner's spawn point converted to screen coordinates.
        point2D.x = point2D2.x - player.scrollX;
        position.y = chaserEnemy.spawnPos.y - GameScreen.player.scrollY;
        bounds = new BoundsRect(this, reservedA, reservedB);
        landed = false;
        markConvertible();
    }


    @Override
    public void drawContent(PolygonSpriteBatch graphics) {
        bounds.drawDebug(graphics, this);
        // The chain is drawn only while the hazard still hangs.
        if (!landed) {
            float spawnX = owner.spawnPos.x;
            float scrollX = GameScreen.player.scrollX;
            int halfWidth = Assets.dropperFrames[0].getWidth() / 2;
            float chainY = (owner.spawnPos.y - GameScreen.player.scrollY) - (Assets.dropperFrames[0].getHeight() / 2);
            int count = 0;
            // Count the chain links that fit between the hazard and the top of the view
            while (chainY >= GameManager.timer.bounds.y - Assets.dropperFrames[0].getHeight()) {
                chainY -= Assets.dropperChain.getHeight();
                count++;
            }
            for (int i = 1; i <= count; i++) {
                Sprite sprite = Assets.dropperChain;
                // Link i is drawn i link-heights above the spawn point, centred on its x.
                Sprite.drawSprite(graphics, sprite, (owner.spawnPos.x - GameScreen.player.scrollX) - (sprite.getWidth() / 2), ((owner.spawnPos.y - GameScreen.player.scrollY) - (Assets.dropperChain.getHeight() * i)));
            }
        }
        Level level = this.level;
        SpriteFrame imageSprite = level.tiles[level.columns][level.rows];
        Level anim = this.level;
        Sprite.drawPart(graphics, imageSprite, position.x - (anim.getRows() / 2), position.y - (anim.getColumns() / 2));
    }

    public void drop() {
        if (GameScreen.game.position.x < this.position.x) {
            // Drifts away from the player: rightward when the player is to the left.
            velocity.x = 0.5f;
        } else {
            velocity.x = -0.5f;
        }
        velocity.y = 0.5f;
        // With this start and 0.5 added per tick, the fall speed reaches 0 after 16 ticks and its
        // cap of 7 after 30.
        lastPosition.y = -8.0f;
        landed = true;
        GameScreen.onEventTriggered(this);
        this.owner.setState(103);
        SoundManager.pauseSound(GameConstants.soundAnimalDie);
    }

    @Override
    public boolean collidesWith(Entity entity) {
        if (entity.typeId == 0 && !landed) {
            // An unshielded player passes through without knocking the hazard loose.
            if (((Runner2) entity).shielded) {
                drop();
            }
        } else if (entity.typeId == 2001 && entity.level.columns == 0) {
            drop();
            SoundManager.pauseSound(GameConstants.soundUnbreakable);
        }
        return false;
    }

    @Override
    public void updateState() {
        Point2D point2D = lastPosition;
        float f2 = point2D.x;
        Point2D point2D2 = velocity;
        point2D.x = f2 + point2D2.x;
        if (point2D2.x < 0.0f) {
            float f3 = point2D.x;
            // Horizontal speed is clamped to -3 when drifting left and to 3 otherwise.
            if (f3 < -3.0f) {
                point2D.x = -3.0f;
            }
        } else if (point2D.x > 3.0f) {
            point2D.x = 3.0f;
        }
        Point2D point2D3 = lastPosition;
        point2D3.y += velocity.y;
        float f4 = point2D3.y;
        // Only the downward speed is capped; the upward kick has no lower bound.
        if (f4 > 7.0f) {
            point2D3.y = 7.0f;
        }
        Point2D point2D4 = owner.spawnPos;
        // Moves the owner's spawnPos, which is this hazard's world position.
        point2D4.x += point2D3.x;
        point2D4.y += point2D3.y;
        position.x = point2D4.x - GameScreen.player.scrollX;
        Point2D point2D5 = position;
        point2D5.y = point2D4.y - GameScreen.player.scrollY;
        // Removal waits until the fallen hazard is fully below the screen.
        if (landed && point2D5.y - bounds.height() > GameManager.screenHeight) {
            EntityManager.removeRequested = true;
        }
        level.reset();
        bounds.init(this, reservedA, reservedB);
    }

    @Override
    public void handleIntEvent(int i) {
    }

    @Override
    public void handleEvent(int i, float f, String str) {
    }
}
