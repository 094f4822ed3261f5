/*
 * Places static scenery sprites on the tile map. setSprite picks the image for the type id and may
 * mark the sprite bottom-anchored or vertically centred. The constructor centres the sprite on its
 * tile in world coordinates, applies that anchoring and a per-type vertical offset, and derives
 * the screen position. Each updateState repeats the anchoring against the current scroll,
 * recomputes the screen position and requests removal once the sprite's centre leaves a wide band
 * around the screen. collidesWith returns false, so it never reports a collision.
 */
package app.game;

import app.core.Log;
import app.core.Sprite;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.GameManager;
import app.nativead.Point2D;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class TileDecorationObject extends Entity {

    public float spawnX;
    /**
     * World-space top-left corner of the sprite; the screen position is derived from it by
     * subtracting the scroll.
     */
    public Point2D position19;
    public Sprite sprite;
    public boolean centered;
    /**
     * Set by setSprite; while true, the sprite's bottom edge is never drawn above the bottom of
     * the screen.
     */
    public boolean bottomAnchored;
    /**
     * Subtracted from the screen y, so a positive value raises the sprite and a negative one
     * lowers it.
     */
    public float yOffset = 0;
    public boolean visible = false;
    public boolean foreground;

    public TileDecorationObject(int j, float x, float y) {
        this.typeId = j;
        spawnX = x;
        position = new Point2D();

        // Must run first: it assigns the sprite read below and sets the anchoring flags. Only the
        // ids listed in setSprite assign a sprite.
        setSprite(typeId);

        position19 = new Point2D(x, y);

        if (typeId == 619) {
            Log.log("position     world" + position19);
        }
        // Centres the sprite on its tile. With a 64-pixel tile at x 128 and a sprite 32 wide, x
        // becomes 128 + 32 - 16 = 144.
        position19.x += TileMap.tileSize / 2;
        position19.y += (TileMap.tileSize / 2);
        position19.x -= sprite.getWidth() / 2;
        position19.y -= sprite.getHeight() / 2;

        // Pulls the sprite down only when its bottom edge would sit above the bottom of the
        // screen.
        if (bottomAnchored && isAboveScreenBottom()) {
            snapToBottom();
        }
        if (centered) {
            centerVertically();
        }
        // The offset is a share of the sprite height. For a sprite 100 high, type 609 is raised 40
        // pixels and type 620 is lowered 5.
        switch (typeId) {
            case 510:
                yOffset = sprite.getHeight() * 0.16f;
                break;
            case 609:
                yOffset = sprite.getHeight() * 0.40f;
                break;
            case 610:
                yOffset = sprite.getHeight() * 0.40f;
                break;
            case 611:
                yOffset = sprite.getHeight() * 0.40f;
                break;
            case 612:
                yOffset = sprite.getHeight() * 0.40f;
                break;
            case 613:
                yOffset = sprite.getHeight() * 0.40f;
                break;
            case 620:
                yOffset = -sprite.getHeight() * 0.05f;
                break;
        }

        position.x = position19.x - GameScreen.tileMap.scrollX;
        position.y = position19.y - GameScreen.tileMap.scrollY - this.yOffset;

        if (typeId == 619) {
            Log.log("position     in screen" + position);
        }
    }

    /**
     * The band is one screen width beyond each side and 40% of the height above and below. On an
     * 800 by 600 screen, x from -800 to 1600 and y from -240 to 840 count as on screen.
     */
    public final boolean isOffScreen(float f, float f2) {
        if (f < (-1.0f * GameManager.screenWidth)
                || f > (2.0f * GameManager.screenWidth)
                || f2 < ((-0.4f) * GameManager.screenHeight)
                || f2 > ((1.4f) * GameManager.screenHeight)) {
            return true;
        }

        return false;
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
        // Draws at the screen position truncated to whole pixels.
        Sprite.drawSpriteFull(g, sprite, (int) this.position.x, (int) this.position.y, -1, -1, -1, -1, 255, 255, 255, 255, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f);
    }

    public final void setSprite(int spriteId) {
        switch (spriteId) {
            case 510:
                sprite = Images.decoration510;
                break;
            case 608:
                sprite = Images.decoration608;
                bottomAnchored = true;
                break;
            case 609:
                sprite = Images.decoration609;
                break;
            case 610:
                sprite = Images.decoration610;
                break;
            case 611:
                sprite = Images.decoration611;
                break;
            case 612:
                sprite = Images.decoration612;
                break;
            case 613:
                sprite = Images.decoration613;
                break;
            case 614:
                sprite = Images.decoration614;
                bottomAnchored = true;
                break;
            case 615:
                sprite = Images.decoration615;
                bottomAnchored = true;
                break;
            case 616:
                sprite = Images.decoration616;
                bottomAnchored = true;
                break;
            case 617:
                sprite = Images.decoration617;
                bottomAnchored = true;
                break;
            case 618:
                sprite = Images.decoration618;
                bottomAnchored = true;
                break;
            case 619:
                sprite = Images.decoration619;
                bottomAnchored = true;
                break;
            case 620:
                sprite = Images.decoration620;
                bottomAnchored = true;
                break;
            case 621:
                sprite = Images.decoration621;
                bottomAnchored = true;
                break;
            case 622:
                sprite = Images.decoration622;
                bottomAnchored = true;
                break;
            case 623:
                sprite = Images.decoration623;
                bottomAnchored = true;
                break;
            case 624:
                sprite = Images.decoration624;
                break;
            case 625:
                sprite = Images.decoration625;
                centered = true;
                break;
            case 626:
                sprite = Images.decoration626;
                bottomAnchored = true;
                break;
            case 627:
                sprite = Images.decoration627;
                bottomAnchored = true;
                break;
            case 628:
                sprite = Images.decoration628;
                bottomAnchored = true;
                break;
            case 629:
                sprite = Images.decoration629;
                bottomAnchored = true;
                break;
            case 630:
                sprite = Images.decoration630;
                bottomAnchored = true;
                break;
            case 631:
                sprite = Images.decoration631;
                bottomAnchored = true;
                break;
            case 632:
                sprite = Images.decoration632;
                bottomAnchored = true;
                break;
        }
    }

    @Override
    public void updateState() {
        // Anchoring is re-applied every frame because it depends on the current vertical scroll.
        if (bottomAnchored && isAboveScreenBottom()) {
            snapToBottom();
        }
        if (centered) {
            centerVertically();
        }
        position.x = (position19.x) - GameScreen.tileMap.scrollX;
        position.y = (position19.y) - GameScreen.tileMap.scrollY - this.yOffset;

        // level is only reset when one has been set.
        if (level != null) {
            level.reset();
        }
        markOnScreen();
    }

    public final void markOnScreen() {
        float x = position.x;
        float y = position.y;

        // Type 50 is tested at its top-left corner; every other type with a sprite is tested at
        // its centre.
        if (typeId != 50 && sprite != null) {
            x += sprite.getWidth() / 2;
            y += sprite.getHeight() / 2;
        }

        if (isOffScreen(x, y)) {
            // Type 49 is never removed for leaving the screen.
            if (typeId != 49) {
                EntityManager.removeRequested = true;
            }
        }
    }

    public final boolean isAboveScreenBottom() {
        // Compares the sprite's bottom edge in screen coordinates with the screen height.
        return position19.y - GameScreen.tileMap.scrollY + sprite.getHeight() < GameManager.screenHeight;
    }

    public final void snapToBottom() {
        // Adding the scroll converts the screen-bottom position back into world coordinates.
        position19.y = GameManager.screenHeight - sprite.getHeight() + GameScreen.tileMap.scrollY;
    }

    public final void centerVertically() {
        // Keeps the sprite vertically centred on the screen regardless of scroll, expressed in
        // world coordinates.
        position19.y = ((GameManager.screenHeight) / 2 - sprite.getHeight() / 2 + GameScreen.tileMap.scrollY);
    }

    @Override
    public void handleIntEvent(int f) {
    }

    @Override
    public void handleEvent(int a, float b, String c) {
    }

    @Override
    public boolean collidesWith(Entity enemy) {
        return false;
    }

}
