/*
 * Routes an error message by level: 0 throws an Error, 1 shows an alert, and every other level
 * ends in a log entry.
 */
package app.core;

public class GameErrors {
    public static void report(String message, int level) {
        if (level == 0) {
            fail(message);
        } else if (level == 1) {
            PlatformService.showAlert("GAME ERROR", message);
        } else if (level == 2) {
            Log.log(message);
        } else if (level != 3) {
            Log.log(message);
        }
        // Reached by every level except 0; level 2 and values outside 0 to 3 were already logged
        // once above.
        Log.log(message);
    }

    public static void fail(String message) {
        throw new Error(message);
    }
}
