/*
 * Patrol enemy whose scroll-independent position lives in position10; its screen position is
 * rebuilt each update by subtracting the player's scroll. Type 199 snaps to the ground and walks
 * back and forth, turning at tiles, while other types bob vertically between minY and maxY. A
 * lastPosition-driven sway shifts the screen x and accumulates into offsetX, which drawContent
 * passes as the sprite's rotation. Touching typeId 0 damages that Runner2, and touching a type
 * 2001 entity in animation column 0 pauses a sound.
 */
package app.game;

import app.core.Sprite;
import app.core.SpriteFrame;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.FrameAnimation;
import app.nativead.GameManager;
import app.nativead.Level;
import app.nativead.Point2D;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class PatrolEnemy2 extends Entity {
    public static final float SPACING = TileMap.tileSize * 3;

    public float minX;
    public float maxX;
    public float minY;
    public float maxY;
    public float speed;
    public int direction;
    public Point2D position10;
    public Point2D offset;

    /**
     * Order matters: initAnimation sets reservedA and speed, initBody builds bounds from
     * reservedA, and placeAt reads bounds.height and writes position, so both must exist before it
     * runs.
     */
    public void init(int i, float f, float f2) {
        GameScreen game2 = GameScreen.instance;
        this.typeId = i;
        this.position = new Point2D();
        this.lastPosition = new Point2D(0, 5.0f);
        initAnimation(f);
        initBody();
        placeAt(f, f2);
        this.offset = new Point2D();
        game2.world.register(this);
    }

    public final void initAnimation(float playerX) {
        reservedA = 40;
        reservedB = 40;
        if (this.typeId == 22) {
            reservedA = 55;
            reservedB = 55;
        }
        level = new FrameAnimation(this);
        level.applyImages(new Sprite[]{Assets.patrolEnemySprite}, 500);
        speed = chooseDirection(playerX);
        level.reset();
        level.reset();
    }

    /**
     * If game2.game's x plus scroll is below fx, direction is -1 and speed -5 (e.g. 100 against
     * 300); equal or greater gives +5.
     */
    public final float chooseDirection(float fx) {
        GameScreen game2 = GameScreen.instance;
        if (game2.game.position.x + game2.player.scrollX < fx) {
            this.direction = -1;
        } else {
            this.direction = 1;
        }
        return direction * 5;
    }

    @Override
    public void updateState() {
        GameScreen game2 = GameScreen.instance;
        if (this.typeId == 199) {
            snapToGround();
            bounceHorizontal();
        } else {
            bounceVertical();
        }
        // Rebuilt from position10 on every update, so the sway added below never accumulates into
        // position10.
        this.position.x = (this.position10.x - game2.player.scrollX);
        this.position.y = (this.position10.y - game2.player.scrollY);
        float f = this.position.x;
        if (this.typeId == 22) {
            this.lastPosition.x = MathUtil.lerp(this.lastPosition.x, 4.0f, 0.06f);
        } else {
            this.lastPosition.x = MathUtil.lerp(this.lastPosition.x, 4.0f, 0.06f);
            // Non-22 types also add lastPosition.y, 5 from init, to position10.y on each update;
            // for type 199, snapToGround can pull y back on the next update.
            this.position10.y += this.lastPosition.y;
        }
        this.position.x += this.lastPosition.x * direction;
        if (this.typeId == 22) {
            // Accumulates three times the sway shift as a rotation; a 2-unit shift adds 6 to
            // offsetX.
            this.offsetX += (this.position.x - f) * 3.0f;
        } else {
            this.offsetX += (this.position.x - f) * 3.0f;
        }
        level.reset();
        bounds.init(this, this.reservedA, this.reservedB);
    }

    public final void initBody() {
        this.reservedB = 0;
        this.bounds = new BoundsRect(this, this.reservedA, this.reservedB);
    }

    public final void snapToGround() {
        GameScreen game2 = GameScreen.instance;
        Point2D point2D = new Point2D();
        point2D.x = this.position10.x;
        point2D.y = this.position10.y + (this.bounds.height() / 2.0f);
        // Probes the point at the bottom of the bounds; a hit's y gets scrollY added back, and the
        // enemy is then raised by 39% of its bounds height.
        TileHit findBlockingTile = game2.player.findBlockingTile(point2D, true);
        if (findBlockingTile != null) {
            this.position10.y = (findBlockingTile.position.y + game2.player.scrollY) - (this.bounds.height() * 0.39f);
        }
    }

    // Walks sideways and turns around when a tile blocks the way ahead
    public final void bounceHorizontal() {
        GameScreen game2 = GameScreen.instance;
        float f = this.speed;
        if (f > 0.0f) {
            this.position10.x += f;
            // Turns only when both probes at the leading edge report a tile: one at bounds bottom
            // plus half a tile in y, one at centre height.
            if (game2.player.findTileAtXY(this.position10.x + (this.bounds.width() / 2.0f), (this.position10.y + (this.bounds.height() / 2.0f)) + (TileMap.tileSize / 2), true) != null
                    && game2.player.findTileAt(this.position10.x + (this.bounds.width() / 2.0f), this.position10.y, true) != null) {
                this.speed = -this.speed;
                this.direction = -1;
            }
        } else if (f < 0.0f) {
            this.position10.x += f;
            if (game2.player.findTileAtXY(this.position10.x - (this.bounds.width() / 2.0f), (this.position10.y + (this.bounds.height() / 2.0f)) + (TileMap.tileSize / 2), true) != null
                    && game2.player.findTileAt(this.position10.x - (this.bounds.width() / 2.0f), this.position10.y, true) != null) {
                this.speed = Math.abs(this.speed);
                this.direction = 1;
            }
        }
    }

    /**
     * Zero speed takes the second branch and abs(0) stays 0, so a zero-speed enemy never moves
     * vertically.
     */
    public final void bounceVertical() {
        float f = this.speed;
        if (f > 0.0f) {
            this.position10.y += f;
            if (this.position10.y > this.maxY) {
                this.speed = -f;
                return;
            }
            return;
        }
        this.position10.y += f;
        if (this.position10.y < this.minY) {
            this.speed = Math.abs(f);
        }
    }

    @Override
    public boolean collidesWith(Entity entity) {
        int i = entity.typeId;
        if (i == 0) {
            float f = this.position.x;
            Runner2 runner2 = (Runner2) entity;
            // Knockback direction is -1 when this enemy sits at greater x than the runner, else 1;
            // the method always returns false.
            runner2.takeDamage(false, 1, f > runner2.position.x ? -1.0f : 1.0f, 1);
        } else if (i == 2001 && entity.level.columns == 0) {
            SoundManager.pauseSound(GameConstants.itemId512);
        }
        return false;
    }

    @Override
    public void handleEvent(int i, float f, String str) {
    }

    @Override
    public void handleIntEvent(int i) {
    }

    public final void placeAt(float f, float f2) {
        GameScreen game2 = GameScreen.instance;
        this.position10 = new Point2D();
        this.position10.x = f + (TileMap.tileSize / 2);
        this.position10.y = f2 + TileMap.tileSize - (this.bounds.height() * 0.4f);
        this.position.x = (this.position10.x - game2.player.scrollX);
        this.position.y = (this.position10.y - game2.player.scrollY);
        // If tileSize were 64, minY would be f2 - 256 and maxY f2 + 192, with position10.y at f2 +
        // 64 minus 40% of bounds height.
        this.minX = this.position10.x - ((GameManager.screenWidth * 30) / 100);
        this.maxX = this.position10.x + ((GameManager.screenWidth * 30) / 100);
        this.minY = f2 - (TileMap.tileSize * 4);
        this.maxY = f2 + (TileMap.tileSize * 3);
    }

    @Override
    public void drawContent(PolygonSpriteBatch graphics) {
        this.bounds.drawDebug(graphics, this);
        Level level = this.level;
        SpriteFrame spriteFrame = level.tiles[level.columns][level.rows];
        // The frame is drawn at position minus half of getRows and getColumns, pivoted at that
        // half-size and rotated by -offsetX.
        Sprite.drawSpriteRotated(graphics, spriteFrame.texture, (int) (((this.position.x + spriteFrame.offsetX) - (this.level.getRows() / 2))), (int) (((this.position.y + spriteFrame.offsetY) - (this.level.getColumns() / 2))), this.level.getRows() / 2, this.level.getColumns() / 2, -this.offsetX, 1.0f, 1.0f);
    }
}
