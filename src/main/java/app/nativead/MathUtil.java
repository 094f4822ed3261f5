/*
 * Static math and utility helpers: interpolation, degree-based angles, distance, clamping, a
 * literal string split, array growth and a centered sprite hit test.
 */
package app.nativead;

import app.core.ItemList;
import app.core.Sprite;

public class MathUtil {
    /**
     * Enemy calls lerp(0, 0.95, 0.09) and gets 0.0855.
     */
    public static float lerp(float frame, float frame2, float deltaTime) {
        return frame + deltaTime * (frame2 - frame);
    }

    public static float normalizeAngle(float angle) {
        // Results land in [0, 360): 725 becomes 5, -30 becomes 330, and -360 first becomes 360 and
        // is then set to 0.
        if (angle >= 360.0F) {
            angle -= (float) ((int) (angle / 360.0F) * 360);
        }

        if (angle < 0.0F) {
            angle += (float) ((int) (-angle / 360.0F + 1.0F) * 360);
            if (angle == 360.0F) {
                angle = 0.0F;
            }
        }

        return angle;
    }

    public static float sinOfDegrees(float degrees) {
        return (float) Math.sin(Math.toRadians(degrees));
    }

    public static float cosDegrees(float degrees) {
        return (float) Math.cos(Math.toRadians(degrees));
    }

    public static float distance(float x, float y, float x2, float y2) {
        float dx = x - x2;
        float dy = y - y2;
        return (float) Math.sqrt((double) (dx * dx + dy * dy));
    }

    public static float angleDegrees(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    public static double angleFromPoints(float x, float y, float x2, float y2) {
        // Negating atan2 flips the angle's sign; from (0,0) to (0,10) atan2 gives 90, so this
        // returns -90.
        return -angleDegrees(x2 - x, y2 - y);
    }

    public static float sinDegrees(float degrees) {
        return (float) Math.sin(Math.toRadians(degrees));
    }

    /**
     * Argument order is min, max, then the value to clamp.
     */
    public static float clamp(float min, float max, float value) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }

        return value;
    }

    public static String[] splitString(String input, String delimiter) {
        ItemList result = new ItemList();

        int first;
        // Splits on the literal delimiter, not a regex, and keeps empty pieces; "a,,b" gives a,
        // empty, b, and input with no delimiter gives one element.
        while ((first = input.indexOf(delimiter)) != -1) {
            result.add(input.substring(0, first));
            input = input.substring(first + delimiter.length());
        }

        result.add(input);
        String[] array = new String[result.size()];

        for (int i = 0; i < result.size(); ++i) {
            array[i] = (String) result.get(i);
        }

        return array;
    }

    public static float distanceBetween(Point2D p1, Point2D p2) {
        return distance(p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * Appends n slots, left at 0, after a copy of the old contents.
     */
    public static int[] growArray(int[] array, int n) {
        int[] newArray = new int[array.length + n];
        System.arraycopy(array, 0, newArray, 0, array.length);
        return newArray;
    }

    /**
     * The sprite is centered on position, and scaleX scales both its width and height; a 40 by 20
     * sprite at (100, 50) with scale 1 covers x 80 to 120 and y 40 to 60, edges included.
     */
    public static boolean hitTest(Sprite sprite, Point2D position, int x, int y, float scaleX) {
        float top = position.y - (float) sprite.getHeight() * scaleX / 2.0F;
        float left = position.x - (float) sprite.getWidth() * scaleX / 2.0F;
        float bottom = position.y + (float) sprite.getHeight() * scaleX / 2.0F;
        float right = position.x + (float) sprite.getWidth() * scaleX / 2.0F;
        return (float) x >= left && (float) x <= right && (float) y >= top && (float) y <= bottom;
    }
}
