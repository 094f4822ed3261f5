/*
 * Collects static helpers: degree-based sine and cosine read from tables built at class load,
 * array growth by copying, a parallel name and id registry, distance, interpolation and range
 * mapping, and a hit test on a Spine skeleton. sin and cos call each other on angles past 90
 * degrees, subtracting 90 each time, until the angle fits the tables. The registry arrays start
 * null, so clear must run before registerName.
 */
package app.game;

import app.core.PlatformService;
import app.core.SpineAnimation;
import app.core.SpriteFrame;
import app.nativead.Point2D;
import com.esotericsoftware.spine.attachments.Attachment;

public class MathUtil {
    public static float[] sinTable;
    public static float[] cosTable;
    public static float[] tanTable;
    
    static {
        // pre-calculate values for angles 0 to 90 degrees inclusive
        sinTable = new float[91];
        cosTable = new float[91];
        tanTable = new float[91];
        
        for (int i = 0; i <= 90; i++) {
            double radians = i * Math.PI / 180.0;
            sinTable[i] = (float) Math.sin(radians);
            cosTable[i] = (float) Math.cos(radians);
            tanTable[i] = (float) Math.tan(radians);
        }
    }
    
    /**
     * Returns a new array that is extra slots longer, with the old elements at the same indices
     * and defaults in the new slots. A negative extra throws.
     */
    public static int[] resize(int[] array, int extra) {
        int i = array.length;
        int[] resized = new int[i + extra];
        System.arraycopy(array, 0, resized, 0, i);
        return resized;
    }
    
    public static String[] names;
    public static int[] ids;
    
    /**
     * Leaves both registry arrays empty rather than null, so registerName can grow them.
     */
    public static void clear() {
        ids = (int[]) null;
        names = (String[]) null;
        ids = (int[]) null;
        names = (String[]) null;
        ids = new int[0];
        names = new String[0];
    }

    
	/**
	 * Returns the squared distance, with no square root taken.
	 */
	public static float distance(Point2D p1, Point2D p2) {
		return squaredDistance(p1.x, p1.y, p2.x, p2.y);
	}
    
    public static String[] resize(String[] array, int extra) {
        int i = array.length;
        String[] resized = new String[i + extra];
        System.arraycopy(array, 0, resized, 0, i);
        return resized;
    }
    
    public static Object[] resize(Object[] array, int extra)
    {
        int i = array.length;
        Object[] resized = new Object[i + extra];
        System.arraycopy(array, 0, resized, 0, i);
        return resized;
    }
    
    public static int[][] resize(int[][] array, int extra) {
        int i = array.length;
        int[][] resized = new int[i + extra][];
        // Only the row references are copied, so the new outer array shares its inner arrays with
        // the old one.
        System.arraycopy(array, 0, resized, 0, i);
        return resized;
    }
    
    public static SpriteFrame[][] resize(SpriteFrame[][] array, int extra) {
        int i = array.length;
        SpriteFrame[][] resized = new SpriteFrame[i + extra][];
        System.arraycopy(array, 0, resized, 0, i);
        return resized;
    }
    
    public static boolean contains(int[] array, int value)
    {
        int i = 0;
        boolean found = false;
        while (true) {
            int length = array.length;
            if (i >= length) {
                break;
            }
            int element = array[i];
            if (element == value) {
                found = true;
                break;
            }
            i++;
        }
        return (found);
    }
    
    public static float cos(float angle)
    {
        float f = normalizeAngle(angle);
        // Uses cos(x) = -sin(x - 90) and truncates to whole degrees. For example, 200 becomes
        // -sin(110), and sin then reads cos(20) from cosTable[20].
        if (f > 90.0F) {
        	f = -sin(f - 90.0F);
        } else {
            f = cosTable[(int) f];
        }
        return f;
    }
    
    public static float sin(float angle)
    {
        float f = normalizeAngle(angle);
        return f > 90.0F ? cos(f - 90.0F) : sinTable[(int)f];
    }
    
    public static int manhattanDistance(Point2D p1, Point2D p2) {
        return (int)(Math.abs(p1.x - p2.x) + Math.abs(p1.y - p2.y));
    }
    
    public static int absDiff(float first, float second)
    {
        return (int) Math.abs(first - second);
    }
    
    /**
     * Appends the name and its id at the same index, so names[k] pairs with ids[k]. A name
     * registered twice gets two entries.
     */
    public static int registerName(String name) {
        int i = PlatformService.hashAndStore(name);
        names = resize(names, 1);
        names[(names.length - 1)] = name;
        ids = resize(ids, 1);
        ids[(ids.length - 1)] = i;
        return (i);
    }
    
    public static String labelAt(float what, float at, SpineAnimation gameLevel) {
        String str = null;
        try {
            // Runs the bounding-box test first and looks up the attachment only inside it. Any
            // exception, including one from a null gameLevel, leaves the result null.
            if (gameLevel.playback.aabbContainsPoint(what, at)) {
            	Attachment event = gameLevel.playback.containsPoint(what, at);
                if (event != null) {
                    str = event.getName();
                }
            }
        } catch (Exception e) {
            // a failed lookup yields no label
        }
        return (str);
    }
    
    public static float moveTowards(float current, float target, float maxDistanceDelta) {
    	
    	if (current == target)
    		return current;
    	
        // Steps by maxDistanceDelta and snaps to target instead of overshooting. For example, from
        // 0.8 toward 1 with a step of 0.4, the sum 1.2 returns 1.
        int direction = target < current ? -1 : 1;
        current = current + maxDistanceDelta * (float)direction;
        if ((direction == 1 && current >= target) || (direction == -1 && current <= target))
        {
            return target;
        } else
        {
            return current;
        }
    }
    
    public static float squaredDistance(float x1, float y1, float x2, float y2) {
        float deltaX = x1 - x2;
        float deltaY = y1 - y2;
        return deltaX * deltaX + deltaY * deltaY;
    }
    
    public static float remap(float a, float b, float u, float c, float d)
    {
        // Maps u from a..c onto b..d. For a=0, b=10, c=100, d=20, u=50 gives 15. An empty source
        // range divides by 1e-13 instead of zero.
        return (u - a) * (d - b) / (c - a == 0.0f ? 1e-13f : c - a) + b;
    }
    
    /** The distance between two positions on one axis. */
    public static float distance(float a, float b) {
        return Math.abs(a - b);
    }

    public static float lerp(float fromValue, float toValue, float fraction) {
        // Each call covers that fraction of the remaining gap, so callers easing by 0.05 every
        // frame approach the target without reaching it.
        return fromValue + fraction * (toValue - fromValue);
    }
    
    public static float normalizeAngle(float angle) {
        // Maps any angle into the range from 0 up to but not including 360: 725 drops two wraps to
        // 5, and -30 gains one wrap to 330.
        if (angle >= 360) {
            int wraps = (int)(angle / 360.0f);
            angle -= wraps * 360;
        }
        
        if (angle < 0) {
            // Adding one before truncating overshoots on exact multiples: -360 gains two wraps to
            // 360, which the check below folds to 0.
            int wraps = (int)(-angle / 360.0f + 1.0f);
            angle += wraps * 360;
            
            // Edge case when float rounding still results in an out of range
            // number
            if (angle == 360) {
                angle = 0;
            }
        }
        
        return angle;
    }
    
}
