/*
 * Holds a rectangle as an origin plus width and height and derives its edges from them: getRight
 * adds width to x and getTop adds height to y, so y is the bottom edge. updateBounds copies the
 * four edges into minX, maxX, minY and maxY.
 */
package app.nativead;

@SuppressWarnings("All")
public class Bounds {

    public float x;
    public float y;
    public float width;
    public float height;
    public static final Bounds ZERO = new Bounds(0, 0, 0, 0);
    /**
     * Written only by updateBounds, so these go stale after set or a direct field write until it
     * is called again; e.g. x 10 and width 5 give minX 10 and maxX 15.
     */
    public float minX, maxX, minY, maxY;

    public Bounds() {
        y = 0;
        x = 0;
        width = 0;
        height = 0;
    }

    public void set(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    public Bounds(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    public float getTop() {
        return y + this.height;
    }

    public float getX() {
        return x;
    }

    public float getRight() {
        return x + this.width;
    }

    public float getY() {
        return y;
    }

    public void updateBounds() {
        minX = this.getX();
        maxX = this.getRight();
        minY = this.getY();
        maxY = this.getTop();
    }

    @Override
    public String toString() {
        return "(x=" + x + ", y=" + y + ", w=" + width + ", h=" + height + ")";

    }
}
