/*
 * Holds a 2D vector in posX and posY, with helpers for length and subtraction that ChaserEnemy
 * uses for direction steps. It also implements Gauge by returning its fields, with no-op setters
 * and isActive false.
 */
package app.game;

import app.nativead.Point2D;

public class Vector2 implements Gauge {
    public float height;
    public float offsetX;
    public float offsetY;
    public float posX;
    public float posY;
    public float width;

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void setAlpha(float f2) {
    }

    @Override
    public void setVisible(boolean visible) {
    }

    public Vector2(float x, float y) {
        posX = x;
        posY = y;
    }

    public Vector2() {
        // The no-argument form starts at (1,1), not at zero.
        posY = 1.0f;
        posX = 1.0f;
    }

    public float length() {
        float f2 = posX;
        float f3 = posY;
        return (float) Math.sqrt((f2 * f2) + (f3 * f3));
    }

    @Override
    public String toString() {
        return "x: " + posX + " y: " + posY;
    }

    @Override
    public float getScale() {
        // Truncates to a whole number; for example, posX 2.7 with width 1.5 gives 4.0.
        return (int) (posX + width);
    }

    @Override
    public float getAlpha() {
        return offsetY;
    }

    @Override
    public float getHeight() {
        // Truncates the same way, using posY plus height.
        return (int) (posY + height);
    }

    @Override
    public float getWidth() {
        return offsetX;
    }

    public static Vector2 subtract(Vector2 first, Vector2 second) {
        return new Vector2(first.posX - second.posX, first.posY - second.posY);
    }

    public static Vector2 fromPoints(Point2D first, Point2D second) {
        return new Vector2(first.x - second.x, first.y - second.y);
    }
}
