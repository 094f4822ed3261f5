/*
 * A tile-anchored sign made of a label frame and a marker sprite, whose artwork and offsets mirror
 * depending on GameScreen's cameraLeftAlign. init stores the world anchor, and each update
 * converts it to screen space, advances the frames and rebuilds the bounds. The static visible is
 * written on every update, so it holds the on-screen state of whichever tooltip updated last.
 */
package app.game;

import app.core.Sprite;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.FrameAnimation;
import app.nativead.Level;
import app.nativead.Point2D;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class Tooltip extends Entity {
    public static boolean visible = true;
    public Point2D anchor;
    public float leftOffset;
    public float rightOffset;
    public float labelOffsetX;

    /** Places the tooltip at once; ObjectSpawner sets no tile position afterwards. */
    public Tooltip(int typeId, float x, float y) {
        init(typeId, x, y);
    }

    public void init(int typeId, float x, float y) {
        this.typeId = typeId;
        this.position = new Point2D();
        this.anchor = new Point2D();
        // These first anchor values are replaced once the frames are loaded: x with the same
        // value, and y with a height-based one.
        this.anchor.x = x + TileMap.tileSize / 2;
        this.anchor.y = y + TileMap.tileSize / 2;
        this.level = new FrameAnimation(this);
        if (GameScreen.instance.cameraLeftAlign) {
            this.level.applyImages(Assets.tooltipLeftFrames, 100);
        } else {
            this.level.applyImages(Assets.tooltipRightFrames, 100);
        }
        this.anchor.x = x + TileMap.tileSize / 2;
        
        // y becomes the tile bottom minus 45% of the frame height: with a tileSize of 64 and a
        // frame height of 40, that is y + 64 - 18.
        this.anchor.y = y + TileMap.tileSize - ((Level) this.level).getColumns() * 45 / 100;
        this.position.x = this.anchor.x - GameScreen.player.scrollX;
        this.position.y = this.anchor.y - GameScreen.player.scrollY;
        this.bounds = new BoundsRect(this, this.reservedA, this.reservedB);
        // leftOffset shifts the label and rightOffset shifts the marker. With left alignment the
        // label moves two tiles one way and the marker two tiles the other, and the signs swap
        // otherwise.
        if (GameScreen.instance.cameraLeftAlign) {
            this.leftOffset = (float) (TileMap.tileSize * 2);
            this.rightOffset = (float) ((-TileMap.tileSize) * 2);
            return;
        }
        this.leftOffset = (float) ((-TileMap.tileSize) * 2);
        this.rightOffset = (float) (TileMap.tileSize * 2);
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
        this.bounds.drawDebug(g, this);
        Level grid = (Level) this.level;
        // labelOffsetX adds a further x shift. It is 0 until it is assigned.
        app.core.Sprite.drawPart(g, grid.tiles[grid.columns][grid.rows], (this.position.x - ((float) (grid.getRows() / 2))) + this.labelOffsetX + this.leftOffset, this.position.y - ((float) (((Level) this.level).getColumns() / 2)));
        
        Sprite marker = Assets.tooltipMarker;
        // The marker's bottom lines up with the frame's bottom: y plus half the frame height minus
        // the marker height.
        app.core.Sprite.drawSprite(g, marker, this.position.x - ((float) (marker.getWidth() / 2)) + this.rightOffset, (this.position.y + ((float) (((Level) this.level).getColumns() / 2))) - ((float) Assets.tooltipMarker.getHeight()));
    }

    @Override
    public void notifyRemoved() {
        super.notifyRemoved();
    }

    @Override
    public boolean collidesWith(Entity entity) {
        return false;
    }

    @Override
    public void updateState() {
        this.position.x = this.anchor.x - GameScreen.player.scrollX;
        this.position.y = this.anchor.y - GameScreen.player.scrollY;
        // visible is static, so each tooltip's update overwrites it.
        if (isOnScreen()) {
            visible = true;
        } else {
            visible = false;
        }
        this.level.reset();
        this.bounds.init(this, this.reservedA, this.reservedB);
    }

    @Override
    public void handleEvent(int id, float extra, String s) {
    }

    @Override
    public void handleIntEvent(int id) {
    }
}
