package base.util;

import app.core.Log;

import com.badlogic.gdx.Gdx;

/**
 * The running time of the licence watch. Once the watcher finds a failing check it expires the
 * timer, which ends the app.
 */
public class TrialTimer {
    public static long startTime;
    public static long expiredAt;
    public static boolean expired;

    public static void start() {
        startTime = System.currentTimeMillis();
        expiredAt = 0;
        expired = false;
    }

    public static void reset() {
        startTime = 0;
        expiredAt = 0;
        expired = false;
    }

    /**
     * Marks the timer expired and closes the app.
     */
    public static void expire() {
        expired = true;
        expiredAt = System.currentTimeMillis();
        // If start was never called, startTime is 0 and the logged figure is the current epoch
        // time.
        Log.log("TrialTimer expired after " + (expiredAt - startTime) + " ms");
        // Before libGDX has started there is no app to exit, so only the flags are set.
        if (Gdx.app != null) {
            Gdx.app.exit();
        }
    }
}
