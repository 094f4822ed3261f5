package app.nativead;

import app.core.Sprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * An entity's box: minX and maxX hold the x span and minY and maxY the y span. Each starts at -1.
 */
public class BoundsRect {
    public float maxY = -1.0F;
    public float minY = -1.0F;
    public float maxX = -1.0F;
    public float minX = -1.0F;
    public int insetX;
    public int insetY;

    public BoundsRect(Entity entity, int insetX, int insetY) {
        init(entity, insetX, insetY);
    }

    public float height() {
        // The y span, maxY minus minY.
        return this.maxY - this.minY;
    }

    public float width() {
        // The x span, maxX minus minX.
        return this.maxX - this.minX;
    }

    @Override
    public String toString() {
        return "Rect: " + this.minX + "," + this.maxX + "," + this.minY + "," + this.maxY;
    }

    public void setBounds(float minX, float maxX, float minY, float maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }


    // Shrinks each pair of edges by half the given percentage of its span.
    public void shrink(int insetX, int insetY) {
        // Example: x span 100 with insetX 20 moves each x edge in by 10.
        float amountX = (this.width() * (float) insetX / 2.0F) / 100.0F;
        this.minX += amountX;
        this.maxX -= amountX;

        float amountY = (this.height() * (float) insetY / 2.0F) / 100.0F;
        this.minY += amountY;
        this.maxY -= amountY;
    }

    public void drawDebug(PolygonSpriteBatch batch, Entity entity) {
    }

    public void init(Entity entity, int insetX, int insetY) {
        this.insetX = insetX;
        this.insetY = insetY;
        int levelWidth = entity.level.getColumns();
        int levelHeight = entity.level.getRows();
        // Arguments go in as x min, x max, y min, y max.
        this.setBounds(entity.position.x - levelWidth / 2, entity.position.x + levelWidth / 2, entity.position.y - levelHeight / 2, entity.position.y + levelHeight / 2);
        this.shrink(insetX, insetY);
    }

    public void outline(PolygonSpriteBatch batch) {
        // Corners in the order (minX,minY), (maxX,minY), (maxX,maxY), (minX,maxY).
        float[] polygon = new float[]{this.minX,this.minY,this.maxX,this.minY,this.maxX,this.maxY,this.minX,this.maxY};
        Sprite.drawPolygonFloats(batch, polygon, 2, 4, 255, 0, 0, 255, 0.0F, 0.0F);
    }

    public void outlineColored(PolygonSpriteBatch batch, int r, int g, int b) {
        float[] polygon = new float[]{this.minX,this.minY,this.maxX,this.minY,this.maxX,this.maxY,this.minX,this.maxY};
        Sprite.drawPolygonFloats(batch, polygon, 2, 4, r, g, b, 255, 0.0F, 0.0F);
    }

    public BoundsRect(float x, float y) {
    }
}
