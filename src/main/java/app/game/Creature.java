/*
 * Places a stationary animated creature at a tile position in world space and keeps it fixed to
 * the world while the view scrolls. setup picks the sprite and hitbox shape from the type id, and
 * each updateState recomputes the screen position as the anchor minus the player's scroll,
 * advances the animation, rebuilds the hitbox and copies it into bounds. collidesWith reacts to
 * two kinds of entity: the small types hurt or bounce the player, and a type 2001 entity plays a
 * sound and sets the large types blinking. After 75 blinking frames updateState raises
 * EntityManager's remove flag.
 */
package app.game;

import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.FrameAnimation;
import app.nativead.Point2D;
import app.core.Sprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class Creature extends Entity {
    /**
     * Set when a large type is struck by a type 2001 entity; it drives the blink in drawContent
     * and the tick count toward removal in updateState.
     */
    public boolean active3;
    /**
     * Hitbox edges in screen coordinates, written by setHitbox and copied into bounds by
     * syncBounds.
     */
    public float bottom;
    public float left;
    /**
     * World position of the sprite's centre; position is derived from it each frame by subtracting
     * the player's scroll.
     */
    public Point2D anchor;
    public float right;
    /**
     * Extra downward shift applied when drawing, a quarter of a tile.
     */
    public float spriteOffset;
    /**
     * Frames counted while active3 is set; nothing in this class resets it.
     */
    public int ticks;
    public float top;
    /**
     * Counts drawn frames during the blink, running from 1 to 7.
     */
    public int frameCounter = 0;
    /**
     * Frame size used as the base for the hitbox percentages; width comes from the animation's
     * getRows and height from its getColumns.
     */
    public int width;
    public int height;

    /**
     * Only allocates position; setup must run before any update or draw, since anchor, level and
     * bounds stay null until then.
     */
    public Creature() {
        this.position = new Point2D();
    }

    /**
     * The type id selects both the sprite and the hitbox shape, and ax and ay are world
     * coordinates that are moved onto the tile below.
     */
    public void setup(int typeId, float ax, float ay) {
        this.typeId = typeId;
        this.position = new Point2D();
        this.anchor = new Point2D(ax, ay);
        // The animation must be created and loaded before the anchor shift below, which reads its
        // frame height.
        this.level = new FrameAnimation(this);
        loadSprite(this.typeId);
        Point2D anchorPoint = this.anchor;
        // Centres the sprite horizontally on the tile: with a 64-unit tile, ax 128 becomes 160.
        anchorPoint.x += TileMap.tileSize / 2;
        Point2D shiftedAnchor = this.anchor;
        // Moves the centre so the frame's lower edge meets the tile's lower edge: tile 64 and
        // frame height 100 give ay + 14, so the frame spans ay - 36 to ay + 64 before drawContent
        // adds spriteOffset.
        shiftedAnchor.y += TileMap.tileSize - (this.level.getColumns() / 2);
        // Same world-to-screen formula that updateState repeats every frame.
        this.position.x = this.anchor.x - GameScreen.player.scrollX;
        this.position.y = this.anchor.y - GameScreen.player.scrollY;
        // Width and height are assigned only further down, so this first box uses their previous
        // values (zero on a new object); updateState rebuilds it every frame.
        setHitbox(typeId);
        this.bounds = new BoundsRect(this, this.reservedA, this.reservedB);
        // A quarter tile, so a 64-unit tile gives 16.
        this.spriteOffset = TileMap.tileSize * 25 / 100;
        // Read only after loadSprite, so the size reflects the image chosen for this type.
        this.width = this.level.getRows();
        this.height = this.level.getColumns();
        // Reusing the object for a new type clears the blink, but ticks and frameCounter keep
        // their old values.
        this.active3 = false;
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
        // While blinking, every seventh frame is skipped
        if (this.active3) {
            // The counter reaches 7 on the skipped frame and goes back to 0, so six of every seven
            // frames are drawn.
            this.frameCounter++;
            if (this.frameCounter > 6) {
                this.frameCounter = 0;
                return;
            }
        }
        // Draws the animation cell picked by its columns and rows fields, centred horizontally on
        // position and pushed down by spriteOffset from vertical centre.
        Sprite.drawPart(g, this.level.tiles[this.level.columns][this.level.rows], ((int) this.position.x) - (this.level.getRows() / 2), (int) ((this.position.y - (this.level.getColumns() / 2)) + this.spriteOffset));
        this.bounds.drawDebug(g, this);
    }

    /**
     * Builds the box around position from percentages of the frame size. Width and height are
     * ints, so each product is truncated by integer division before being applied to the float
     * position. For type 4 with a 100 by 80 frame: left x - 35, right x + 35, top y - 40, bottom y
     * + 56. Most boxes reach further below the centre than above it, and a type with no case keeps
     * its previous edges.
     */
    public final void setHitbox(int category) {
        switch (category) {
            case 2:
                this.left = this.position.x - (this.width / 4);
                this.right = this.position.x + (this.width / 4);
                this.top = this.position.y - ((this.height * 35) / 100);
                this.bottom = this.position.y + ((this.height * 70) / 100);
                return;
            case 4:
                this.left = this.position.x - ((this.width * 35) / 100);
                this.right = this.position.x + ((this.width * 35) / 100);
                this.top = this.position.y - ((this.height * 50) / 100);
                this.bottom = this.position.y + ((this.height * 70) / 100);
                return;
            case 5:
                this.left = this.position.x - ((this.width * 35) / 100);
                this.right = this.position.x + ((this.width * 35) / 100);
                this.top = this.position.y - ((this.height * 30) / 100);
                this.bottom = this.position.y + ((this.height * 60) / 100);
                return;
            // Types 7, 75, 8 and 76 share one narrow box, a quarter of the frame wide, starting 2%
            // above the centre and reaching half the frame below.
            case 7:
            case 75:
                this.left = this.position.x - (this.width / 8);
                this.right = this.position.x + (this.width / 8);
                this.top = this.position.y - ((this.height * 2) / 100);
                this.bottom = this.position.y + (this.height / 2);
                return;
            case 8:
            case 76:
                this.left = this.position.x - (this.width / 8);
                this.right = this.position.x + (this.width / 8);
                this.top = this.position.y - ((this.height * 2) / 100);
                this.bottom = this.position.y + (this.height / 2);
                return;
            case 9:
            case 72:
                // Types 9 and 72 use a box half the frame wide, running from 2% above the centre
                // to 60% below.
                this.left = this.position.x - (this.width / 4);
                this.right = this.position.x + (this.width / 4);
                this.top = this.position.y - ((this.height * 2) / 100);
                this.bottom = this.position.y + ((this.height * 60) / 100);
                return;
            case 11:
                // Type 11 spans the full frame width, half on each side.
                this.left = this.position.x - ((this.width * 50) / 100);
                this.right = this.position.x + ((this.width * 50) / 100);
                this.top = this.position.y - ((this.height * 2) / 100);
                this.bottom = this.position.y + ((this.height * 70) / 100);
                return;
            case 13:
            case 69:
                this.left = this.position.x - ((this.width * 45) / 100);
                this.right = this.position.x + ((this.width * 45) / 100);
                this.top = this.position.y - ((this.height * 30) / 100);
                this.bottom = this.position.y + ((this.height * 65) / 100);
                return;
            case 47:
            case 70:
                // Reaches slightly further right (46%) than left (42%) of the centre.
                this.left = this.position.x - ((this.width * 42) / 100);
                this.right = this.position.x + ((this.width * 46) / 100);
                this.top = this.position.y - ((this.height * 44) / 100);
                this.bottom = this.position.y + ((this.height * 55) / 100);
                return;
            case 51:
                this.left = this.position.x - ((this.width * 40) / 100);
                this.right = this.position.x + ((this.width * 40) / 100);
                this.top = this.position.y - ((this.height * 19) / 100);
                this.bottom = this.position.y + ((this.height * 65) / 100);
                return;
            case 52:
                // The left edge sits at 37% against 40% on the right.
                this.left = this.position.x - ((this.width * 37) / 100);
                this.right = this.position.x + ((this.width * 40) / 100);
                this.top = this.position.y - ((this.height * 19) / 100);
                this.bottom = this.position.y + ((this.height * 65) / 100);
                return;
            case 53:
                this.left = this.position.x - ((this.width * 40) / 100);
                this.right = this.position.x + ((this.width * 40) / 100);
                this.top = this.position.y - ((this.height * 15) / 100);
                this.bottom = this.position.y + ((this.height * 65) / 100);
                return;
            case 58:
                // Types 58 and 59 have identical boxes; they differ from the group below only in
                // the 65% bottom edge.
                this.left = this.position.x - ((this.width * 45) / 100);
                this.right = this.position.x + ((this.width * 45) / 100);
                this.top = this.position.y - ((this.height * 33) / 100);
                this.bottom = this.position.y + ((this.height * 65) / 100);
                return;
            case 59:
                this.left = this.position.x - ((this.width * 45) / 100);
                this.right = this.position.x + ((this.width * 45) / 100);
                this.top = this.position.y - ((this.height * 33) / 100);
                this.bottom = this.position.y + ((this.height * 65) / 100);
                return;
            case 63:
                this.left = this.position.x - ((this.width * 45) / 100);
                this.right = this.position.x + ((this.width * 45) / 100);
                this.top = this.position.y - ((this.height * 28) / 100);
                this.bottom = this.position.y + ((this.height * 65) / 100);
                return;
            case 65:
                this.left = this.position.x - ((this.width * 35) / 100);
                this.right = this.position.x + ((this.width * 35) / 100);
                this.top = this.position.y - ((this.height * 40) / 100);
                this.bottom = this.position.y + ((this.height * 70) / 100);
                return;
            // Each type from here to the end of the switch uses the same 45/33/70 box.
            case 455:
                this.left = this.position.x - ((this.width * 45) / 100);
                this.right = this.position.x + ((this.width * 45) / 100);
                this.top = this.position.y - ((this.height * 33) / 100);
                this.bottom = this.position.y + ((this.height * 70) / 100);
                return;
            case 456:
                this.left = this.position.x - ((this.width * 45) / 100);
                this.right = this.position.x + ((this.width * 45) / 100);
                this.top = this.position.y - ((this.height * 33) / 100);
                this.bottom = this.position.y + ((this.height * 70) / 100);
                return;
            case 470:
                this.left = this.position.x - ((this.width * 45) / 100);
                this.right = this.position.x + ((this.width * 45) / 100);
                this.top = this.position.y - ((this.height * 33) / 100);
                this.bottom = this.position.y + ((this.height * 70) / 100);
                return;
            case 472:
                this.left = this.position.x - ((this.width * 45) / 100);
                this.right = this.position.x + ((this.width * 45) / 100);
                this.top = this.position.y - ((this.height * 33) / 100);
                this.bottom = this.position.y + ((this.height * 70) / 100);
                return;
            case 480:
                this.left = this.position.x - ((this.width * 45) / 100);
                this.right = this.position.x + ((this.width * 45) / 100);
                this.top = this.position.y - ((this.height * 33) / 100);
                this.bottom = this.position.y + ((this.height * 70) / 100);
                return;
            case 486:
                this.left = this.position.x - ((this.width * 45) / 100);
                this.right = this.position.x + ((this.width * 45) / 100);
                this.top = this.position.y - ((this.height * 33) / 100);
                this.bottom = this.position.y + ((this.height * 70) / 100);
                return;
            case 487:
                this.left = this.position.x - ((this.width * 45) / 100);
                this.right = this.position.x + ((this.width * 45) / 100);
                this.top = this.position.y - ((this.height * 33) / 100);
                this.bottom = this.position.y + ((this.height * 70) / 100);
                return;
            case 488:
                this.left = this.position.x - ((this.width * 45) / 100);
                this.right = this.position.x + ((this.width * 45) / 100);
                this.top = this.position.y - ((this.height * 33) / 100);
                this.bottom = this.position.y + ((this.height * 70) / 100);
                return;
            case 503:
                this.left = this.position.x - ((this.width * 45) / 100);
                this.right = this.position.x + ((this.width * 45) / 100);
                this.top = this.position.y - ((this.height * 33) / 100);
                this.bottom = this.position.y + ((this.height * 70) / 100);
                return;
            case 504:
                this.left = this.position.x - ((this.width * 45) / 100);
                this.right = this.position.x + ((this.width * 45) / 100);
                this.top = this.position.y - ((this.height * 33) / 100);
                this.bottom = this.position.y + ((this.height * 70) / 100);
                return;
            case 558:
                this.left = this.position.x - ((this.width * 45) / 100);
                this.right = this.position.x + ((this.width * 45) / 100);
                this.top = this.position.y - ((this.height * 33) / 100);
                this.bottom = this.position.y + ((this.height * 70) / 100);
                return;
            case 559:
                this.left = this.position.x - ((this.width * 45) / 100);
                this.right = this.position.x + ((this.width * 45) / 100);
                this.top = this.position.y - ((this.height * 33) / 100);
                this.bottom = this.position.y + ((this.height * 70) / 100);
                return;
            case 567:
                this.left = this.position.x - ((this.width * 45) / 100);
                this.right = this.position.x + ((this.width * 45) / 100);
                this.top = this.position.y - ((this.height * 33) / 100);
                this.bottom = this.position.y + ((this.height * 70) / 100);
                return;
            case 584:
                this.left = this.position.x - ((this.width * 45) / 100);
                this.right = this.position.x + ((this.width * 45) / 100);
                this.top = this.position.y - ((this.height * 33) / 100);
                this.bottom = this.position.y + ((this.height * 70) / 100);
                return;
            case 598:
                this.left = this.position.x - ((this.width * 45) / 100);
                this.right = this.position.x + ((this.width * 45) / 100);
                this.top = this.position.y - ((this.height * 33) / 100);
                this.bottom = this.position.y + ((this.height * 70) / 100);
                return;
            case 599:
                this.left = this.position.x - ((this.width * 45) / 100);
                this.right = this.position.x + ((this.width * 45) / 100);
                this.top = this.position.y - ((this.height * 33) / 100);
                this.bottom = this.position.y + ((this.height * 70) / 100);
                return;
            default:
                return;
        }
    }

    /**
     * Loads the animation frames for a type. Paired ids share one image, and an id with no case
     * loads nothing, leaving the animation as it was.
     */
    public final void loadSprite(int category) {
        switch (category) {
            case 2:
                this.level.loadRow(Images.sprite2, 1000);
                return;
            case 4:
                this.level.loadRow(Images.sprite4, 1000);
                return;
            case 5:
                this.level.loadRow(Images.sprite5, 1000);
                return;
            // The small 7/75 and 8/76 images pass 300 as the second loadRow argument; every other
            // case passes 1000.
            case 7:
            case 75:
                this.level.loadRow(Images.sprite7Small, 300);
                return;
            case 8:
            case 76:
                this.level.loadRow(Images.sprite8Small, 300);
                return;
            case 9:
            case 72:
                this.level.loadRow(Images.sprite9, 1000);
                return;
            case 11:
                this.level.loadRow(Images.sprite11, 1000);
                return;
            case 13:
            case 69:
                this.level.loadRow(Images.sprite13, 1000);
                return;
            case 47:
            case 70:
                this.level.loadRow(Images.sprite47, 1000);
                return;
            case 51:
                this.level.loadRow(Images.sprite51, 1000);
                return;
            case 52:
                this.level.loadRow(Images.sprite52, 1000);
                return;
            case 53:
                this.level.loadRow(Images.sprite53, 1000);
                return;
            case 58:
                this.level.loadRow(Images.sprite58, 1000);
                return;
            case 59:
                this.level.loadRow(Images.sprite59, 1000);
                return;
            case 63:
                this.level.loadRow(Images.sprite63, 1000);
                return;
            case 65:
                // Type 65 draws the same image as type 4 but gets its own hitbox, 35/40/70 instead
                // of 35/50/70.
                this.level.loadRow(Images.sprite4, 1000);
                return;
            case 455:
                this.level.loadRow(Images.sprite455, 1000);
                return;
            case 456:
                this.level.loadRow(Images.sprite456, 1000);
                return;
            case 470:
                this.level.loadRow(Images.sprite470, 1000);
                return;
            case 472:
                this.level.loadRow(Images.sprite472, 1000);
                return;
            case 480:
                this.level.loadRow(Images.sprite480, 1000);
                return;
            case 486:
                this.level.loadRow(Images.sprite486, 1000);
                return;
            case 487:
                this.level.loadRow(Images.sprite487, 1000);
                return;
            case 488:
                this.level.loadRow(Images.sprite488, 1000);
                return;
            case 503:
                this.level.loadRow(Images.sprite503, 1000);
                return;
            case 504:
                this.level.loadRow(Images.sprite504, 1000);
                return;
            case 558:
                this.level.loadRow(Images.sprite558, 1000);
                return;
            case 559:
                this.level.loadRow(Images.sprite559, 1000);
                return;
            case 567:
                this.level.loadRow(Images.sprite567, 1000);
                return;
            case 584:
                this.level.loadRow(Images.sprite584, 1000);
                return;
            case 598:
                this.level.loadRow(Images.sprite598, 1000);
                return;
            case 599:
                this.level.loadRow(Images.sprite599, 1000);
                return;
            default:
                return;
        }
    }

    @Override
    public void handleEvent(int type, float param, String payload) {
    }

    /**
     * Always returns false, whichever branch runs; its effects are the side effects below.
     */
    @Override
    public boolean collidesWith(Entity other) {
        // Type 0 is handled as the player: bumpPlayer casts it to Runner2, so any type 0 entity
        // reaching the small-type path must be a Runner2 or the cast throws.
        if (other.typeId == 0) {
            if (this.typeId == 8 || this.typeId == 7 || this.typeId == 76 || this.typeId == 75) {
                bumpPlayer(other);
            }
        } else if (other.typeId == 2001 && other.level.columns == 0) {
            Sfx.play(GameConstants.itemId512);
            if (isLargeType()) {
                this.active3 = true;
                this.frameCounter = 0;
            }
        }
        return false;
    }

    @Override
    public void updateState() {
        // Keeps the creature fixed in the world as the view scrolls: anchor x 500 with scrollX 120
        // puts it at screen x 380.
        this.position.x = this.anchor.x - GameScreen.player.scrollX;
        this.position.y = this.anchor.y - GameScreen.player.scrollY;
        this.level.reset();
        // The box must be rebuilt from the new position before syncBounds copies it, or bounds
        // would trail position by one frame.
        setHitbox(this.typeId);
        syncBounds();
        if (this.active3) {
            this.ticks++;
            // The shared flag is raised on the 76th blinking frame and again on every frame after;
            // the flag itself names no entity.
            if (this.ticks > 75) {
                EntityManager.removeRequested = true;
            }
        }
    }

    /**
     * Copies the edges computed by setHitbox into the collision bounds; it must run after
     * setHitbox each frame.
     */
    public final void syncBounds() {
        this.bounds.minX = this.left;
        this.bounds.maxX = this.right;
        this.bounds.minY = this.top;
        this.bounds.maxY = this.bottom;
    }

    /**
     * Ten ids, including 2, 5 and 13, start blinking when hit by a type 2001 entity; type 4, type
     * 65 and the small types are not among them.
     */
    public final boolean isLargeType() {
        return this.typeId == 2 || this.typeId == 3 || this.typeId == 5 || this.typeId == 13 || this.typeId == 51 || this.typeId == 52 || this.typeId == 53 || this.typeId == 58 || this.typeId == 59 || this.typeId == 69;
    }

    public final void bumpPlayer(Entity other) {
        // Does nothing unless the static Runner2.onGround flag is set.
        if (Runner2.onGround) {
            Runner2 player = (Runner2) other;
            // In any of these four movement states the player only recovers from the hit and takes
            // no damage.
            if (player.isHoverStart() || player.isFlapping() || player.isGlideStart() || player.isRising()) {
                player.recoverFromHit();
            } else {
                // The push is -1 when this creature lies to the right of the player and 1
                // otherwise, including when both x values are equal.
                float push = this.position.x > player.position.x ? -1.0f : 1.0f;
                player.takeDamage(false, 1, push, 2);
            }
        }
    }

    @Override
    public void handleIntEvent(int param) {
    }
}
