/*
 * Hit-tests points against the bounding-box attachments of a Spine skeleton. The bounds are
 * computed once in the constructor by initMap and reflect the skeleton's pose at that moment until
 * initMap runs again. textAt gives the name of the attachment under a point, and the getters
 * return raw values from the same SkeletonBounds.
 */
package app.nativead;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.attachments.Attachment;

public class MapView {
    public Point2D anchorLeft = new Point2D();
    public Point2D anchorRight = new Point2D();
    public Point2D anchorTop = new Point2D();
    public Point2D anchorBottom = new Point2D();
    public Skeleton stage;
    public SkeletonBounds map;

    public MapView(Skeleton stage) {
        this.map = new SkeletonBounds();
        this.stage = stage;
        this.initMap();
    }

    public String textAt(float x, float y) {
        // The cheap box check runs first; the polygon test only runs for points inside it.
        if (this.map.aabbContainsPoint(x, y)) {
            Attachment attachment = this.map.containsPoint(x, y);
            if (attachment != null) {
                return attachment.getName();
            }
        }

        // The empty string is the no-hit result.
        return "";
    }

    public boolean hasTextAt(float x, float y) {
        return this.map.aabbContainsPoint(x, y) && this.map.containsPoint(x, y) != null;
    }

    public void draw(PolygonSpriteBatch batch, Point2D position) {
    }

    public float getMapWidth() {
        return this.map.getMinX();
    }

    public float getMapHeight() {
        return this.map.getMaxX();
    }

    public Skeleton getStage() {
        return this.stage;
    }

    public float getCameraX() {
        return this.map.getMinY();
    }

    public float getCameraY() {
        return this.map.getWidth();
    }

    public void initMap() {
        // The true flag makes SkeletonBounds compute the box that aabbContainsPoint checks.
        this.map.update(this.stage, true);
    }

    public float getZoom() {
        return this.map.getHeight();
    }

    public float getRotation() {
        return this.map.getMaxY();
    }
}
