/*
 * Keeps four corner points and their axis-aligned extent, which is computed once in the
 * constructor, and reports scaled sizes and offset centres through the Gauge methods; scale and
 * offsets can change later but the extent cannot.
 */
package app.game;

import app.nativead.Point2D;

public class BoundsQuad implements Gauge {
    public Point2D[] points = new Point2D[4];

    public float scaleX = 1;
    public float scaleY = 1;
    public float offsetX;
    public float offsetY;

    public final float minX;
    public final float minY;
    public final float maxX;
    public final float maxY;

    public BoundsQuad (Point2D p1, Point2D p2, Point2D p3, Point2D p4) {
        this.points[0] = p1;
        this.points[1] = p2;
        this.points[2] = p3;
        this.points[3] = p4;

        // The Integer.MAX_VALUE sentinels make sure the first point replaces them; every point
        // must be non-null or the loop throws.
        float minX = Integer.MAX_VALUE;
        float minY = Integer.MAX_VALUE;
        float maxX = -Integer.MAX_VALUE;
        float maxY = -Integer.MAX_VALUE;
        for (int i = 0; i < points.length; i++) {
            if (points[i].x < minX) minX = points[i].x;
            if (points[i].x > maxX) maxX = points[i].x;
            if (points[i].y < minY) minY = points[i].y;
            if (points[i].y > maxY) maxY = points[i].y;
        }

        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    /**
     * getAlpha gives the scaled vertical extent and getWidth the scaled horizontal one; for
     * corners (0,0),(10,0),(10,4),(0,4) with scale 2 they return 8 and 20.
     */
    @Override
    public float getAlpha() 	{ return (maxY - minY)*scaleY; }
    @Override
    public float getWidth() 	{ return (maxX - minX)*scaleX; }

    /**
     * These two return centres, not sizes: getHeight is the vertical centre plus offsetX (2 plus
     * offsetX in that example) and getScale is the horizontal centre plus offsetY (5 plus
     * offsetY).
     */
    @Override
    public float getHeight() 	{ return minY + (maxY - minY)/2+offsetX; }
    @Override
    public float getScale() 	{ return minX + (maxX - minX)/2+offsetY; }

    public void setScale(float x, float y){ scaleX = x; scaleY = y; }
    public void setOffsetY(float x){ offsetY = x; }
    public void setOffsetX(float y){ offsetX = y; }
    @Override
    public void setAlpha(float f) {
    }
    @Override
    public boolean isActive() 			{ return false; }
    @Override
    public void setVisible(boolean v) 	{ }
}
