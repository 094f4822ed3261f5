/*
 * A springboard box (type 34) with three one-frame image sets. placeAt fixes its world anchor and
 * hitbox. updateState converts the anchor to screen space, advances the animation and refreshes
 * the hitbox. Int event 1 switches to state 2 while keeping the bottom edge in place, spawns a
 * spring effect, makes GameScreen.game jump and plays one of three sounds. Int event 2 returns to
 * state 0.
 */
package app.game;

import app.core.PlatformService;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.FrameAnimation;
import app.nativead.Level;
import app.nativead.Point2D;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class RewardBox extends Entity {
    public float bobOffset;
    public Point2D baseTarget;

    public RewardBox() {
        this.typeId = 34;
        this.position = new Point2D();
        this.baseTarget = new Point2D();
        this.level = new FrameAnimation(this);
        // Each call loads a single frame cut from a 1x1 grid, and handleIntEvent later selects
        // states 2 and 0.
        this.level.applyImages(app.core.Sprite.splitGrid(Assets.rewardBoxSheet, 0, 0, 1, 1), 1000);
        this.level.applyImages(app.core.Sprite.splitGrid(Assets.rewardBoxSheet, 0, 0, 1, 1), 10);
        this.level.applyImages(app.core.Sprite.splitGrid(Assets.rewardBoxOpenSheet, 0, 0, 1, 1), 500);
        this.reservedA = 0;
        this.reservedB = 0;
        this.bounds = new BoundsRect(this, this.reservedA, this.reservedB);
    }

    public void placeAt(float x, float y) {
        Level grid = (Level) this.level;
        // Resetting both grid indices to 0 makes drawContent's tiles[columns][rows] pick the first
        // entry.
        grid.columns = 0;
        grid.rows = 0;
        this.baseTarget.x = x + (TileMap.tileSize / 2);
        // The anchor sits at the tile centre on x, and on y at the tile bottom minus half the
        // frame height.
        this.baseTarget.y = (y + TileMap.tileSize) - (grid.getColumns() / 2);
        this.position.x = this.baseTarget.x - GameScreen.player.scrollX;
        this.position.y = this.baseTarget.y - GameScreen.player.scrollY;
        // The offset is 20% of tileSize in integer math, so 64 gives 12. It shifts only the drawn
        // image, not the hitbox.
        this.bobOffset = (float) ((TileMap.tileSize * 20) / 100);
        updateHitbox();
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
        this.bounds.drawDebug(g, this);
        Level grid = (Level) this.level;
        // x is truncated to int before half the width is removed, and the bob offset is added
        // after the y is truncated.
        app.core.Sprite.drawPart(g, grid.tiles[grid.columns][grid.rows], (int) this.position.x - grid.getRows() / 2, ((int) (this.position.y - ((float) (((Level) this.level).getColumns() / 2)))) + this.bobOffset);
    }

    @Override
    public boolean collidesWith(Entity entity) {
        // A type-2001 contact with columns 0 only pauses a sound, and the method returns false in
        // every case.
        if (entity.typeId == 2001 && entity.level.columns == 0) {
            SoundManager.pauseSound(GameConstants.itemId512);
        }
        return false;
    }

    @Override
    public void updateState() {
        this.position.x = this.baseTarget.x - GameScreen.player.scrollX;
        this.position.y = this.baseTarget.y - GameScreen.player.scrollY;
        this.level.reset();
        updateHitbox();
    }

    public void updateHitbox() {
        // The x extent is ±25% of the width; the y extent runs from 25% above to 60%
        // below.
        this.bounds.minX = this.position.x - ((float) ((((Level) this.level).getRows() * 25) / 100));
        BoundsRect boundsRect = this.bounds;
        float f = this.position.x;
        Level level2 = (Level) this.level;
        // For example, a width of 60 gives 15 on each side, and a height of 80 gives 20 above and
        // 48 below.
        boundsRect.maxX = f + ((float) ((level2.getRows() * 25) / 100));
        this.bounds.minY = this.position.y - ((float) ((level2.getColumns() * 25) / 100));
        this.bounds.maxY = this.position.y + ((float) ((level2.getColumns() * 60) / 100));
    }

    @Override
    public void handleEvent(int id, float extra, String s) {
    }

    @Override
    public void handleIntEvent(int id) {
        if (id == 1) {
            // The bottom edge is captured before the animation switch, because rebuilding the
            // bounds can change the height.
            int baseOffset = (int) this.bounds.maxY;
            this.level.setCellState(2, false, 1);
            // The bounds must be rebuilt before the height is read in the next step.
            this.bounds.init(this, this.reservedA, this.reservedB);
            // keep the bottom edge where it was before the animation switch
            this.position.y = ((float) baseOffset) - (this.bounds.height() / 2.0f);
            CongratsVfx.spawn(CongratsVfx.springId, this.position.x, this.position.y, false, 1, 0.0f, 1.0f, null, this);
            GameScreen.game.tryJump(true);
            // The default branch covers 3 and any other value the call returns.
            switch (PlatformService.randomIntRange(1, 3)) {
                case 1:
                    SoundManager.pauseSound(GameConstants.itemId513);
                    return;
                case 2:
                    SoundManager.pauseSound(GameConstants.itemId530);
                    return;
                default:
                    SoundManager.pauseSound(GameConstants.itemId531);
                    return;
            }
        } else if (id == 2) {
            this.level.setCellState(0, false, -1);
        }
    }
}
