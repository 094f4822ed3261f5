package app.nativead;

public class MapView {
    public Point2D anchorLeft = new Point2D();
    public Point2D anchorRight = new Point2D();
    public Point2D anchorTop = new Point2D();
    public Point2D anchorBottom = new Point2D();
    public c.e.a.k stage;
    public c.e.a.o map;

    public MapView(c.e.a.k stage) {
        this.map = new c.e.a.o();
        this.stage = stage;
        this.initMap();
    }

    /**
     * Returns an empty string when there is no hit or no attachment.
     */
    public String textAt(float x, float y) {
        if (this.map.a(x, y)) {
            c.e.a.a.b_2 attachment = this.map.b(x, y);
            if (attachment != null) {
                return attachment.a();
            }
        }

        return "";
    }

    public boolean hasTextAt(float x, float y) {
        return this.map.a(x, y) && this.map.b(x, y) != null;
    }

    public void draw(c.c.a.e.a.c_2 batch, Point2D position) {
    }

    public float getMapWidth() {
        return this.map.e();
    }

    public float getMapHeight() {
        return this.map.c();
    }

    public c.e.a.k getStage() {
        return this.stage;
    }

    public float getCameraX() {
        return this.map.f();
    }

    public float getCameraY() {
        return this.map.g();
    }

    public void initMap() {
        this.map.a(this.stage, true);
    }

    public float getZoom() {
        return this.map.b();
    }

    public float getRotation() {
        return this.map.d();
    }
}
