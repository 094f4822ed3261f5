/*
 * Marks a world point at a tile's centre and, on the first frame that point is on screen, passes
 * its delay value to GameScreen.setGlobalScale exactly once. The hit flag latches, so later frames
 * only follow the scroll. It never collides and draws nothing outside debug mode.
 */
package app.game;

import app.nativead.Entity;
import app.nativead.Point2D;
import app.core.Sprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class FloatingText extends Entity {
    public boolean hit;
    public Point2D target;
    public float delay;

    public FloatingText(float delay) {
        this.delay = delay;
    }

    public void setup(int typeId, float tx, float ty) {
        this.typeId = typeId;
        this.position = new Point2D();
        this.target = new Point2D();
        // Centres the point on the tile: a 64-unit tile and tx 256 give 288.
        this.target.x = tx + (TileMap.tileSize / 2);
        this.target.y = ty + (TileMap.tileSize / 2);
        this.position.x = this.target.x - GameScreen.player.scrollX;
        this.position.y = this.target.y - GameScreen.player.scrollY;
        this.hit = false;
    }

    @Override
    public void handleIntEvent(int param) {
    }

    @Override
    public void handleEvent(int type, float param, String payload) {
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
        if (GameMain.debugMode) {
            // The label shows 2 minus delay, so delay 0.5 prints 1.5.
            String label = "" + ((1.0f - this.delay) + 1.0f);
            Sprite.drawTextAt(g, label, this.position.x, this.position.y, 255, 0, 0, 255);
        }
    }

    @Override
    public boolean collidesWith(Entity other) {
        return false;
    }

    @Override
    public void updateState() {
        this.position.x = this.target.x - GameScreen.player.scrollX;
        this.position.y = this.target.y - GameScreen.player.scrollY;
        // Position keeps following the scroll after the latch; only the scale call stops.
        if (!this.hit && isOnScreen()) {
            GameScreen.setGlobalScale(this.delay);
            this.hit = true;
        }
    }
}
