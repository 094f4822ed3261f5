package app.nativead;

import app.core.Sprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * Field names don't match their roles: left and top hold the x span and right and bottom hold the
 * y span. Each starts at -1.
 */
public class BoundsRect {
    public float bottom = -1.0F;
    public float right = -1.0F;
    public float top = -1.0F;
    public float left = -1.0F;
    public int insetX;
    public int insetY;

    public BoundsRect(Entity entity, int insetX, int insetY) {
        init(entity, insetX, insetY);
    }

    public float width() {
        // The y span, bottom minus right.
        return this.bottom - this.right;
    }

    public float height() {
        // The x span, top minus left.
        return this.top - this.left;
    }

    @Override
    public String toString() {
        return "Rect: " + this.left + "," + this.top + "," + this.right + "," + this.bottom;
    }

    public void setBounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }


    // Shrinks each pair of edges by half the given percentage of its span.
    public void shrink(int insetX, int insetY) {
        // Example: x span 100 with insetX 20 moves each x edge in by 10.
        float amountX = (this.height() * (float) insetX / 2.0F) / 100.0F;
        this.left += amountX;
        this.top -= amountX;

        float amountY = (this.width() * (float) insetY / 2.0F) / 100.0F;
        this.right += amountY;
        this.bottom -= amountY;
    }

    public void drawDebug(PolygonSpriteBatch batch, Entity entity) {
    }

    public void init(Entity entity, int insetX, int insetY) {
        this.insetX = insetX;
        this.insetY = insetY;
        int levelWidth = entity.level.getColumns();
        int levelHeight = entity.level.getRows();
        // Arguments go in as x min, x max, y min, y max, matching the field roles above.
        this.setBounds(entity.position.x - levelWidth / 2, entity.position.x + levelWidth / 2, entity.position.y - levelHeight / 2, entity.position.y + levelHeight / 2);
        this.shrink(insetX, insetY);
    }

    public void outline(PolygonSpriteBatch batch) {
        // Corners in the order (minX,minY), (maxX,minY), (maxX,maxY), (minX,maxY).
        float[] polygon = new float[]{this.left,this.right,this.top,this.right,this.top,this.bottom,this.left,this.bottom};
        Sprite.drawPolygonFloats(batch, polygon, 2, 4, 255, 0, 0, 255, 0.0F, 0.0F);
    }

    public void outlineColored(PolygonSpriteBatch batch, int r, int g, int b) {
        float[] polygon = new float[]{this.left,this.right,this.top,this.right,this.top,this.bottom,this.left,this.bottom};
        Sprite.drawPolygonFloats(batch, polygon, 2, 4, r, g, b, 255, 0.0F, 0.0F);
    }

    public BoundsRect(float x, float y) {
    }
}
