/*
 * Static helpers in front of the game app, libGDX and a blocking HTTP client, most of them
 * forwarding to GameApp.instance, its Random or its platform bridge. The HTTP calls share the
 * static responseReady and responseBody fields with ServerGetCallback and ServerPostCallback. A
 * request clears both fields, and the callback stores the body and sets responseReady through
 * setRequesting. The calling thread polls every 200 ms until that flag is true. hashAndStore maps
 * a string to an int kept in hashedStrings, so callers such as SpineAnimation can pass names
 * around as ints and read them back with getHashedString.
 */
package app.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpRequest;
import org.json.JSONArray;

public class PlatformService {

    /**
     * Set by the response callbacks through setRequesting(true); fetchString and postString poll
     * it.
     */
    public static boolean responseReady = false;
    public static String responseBody = null;
    /**
     * Read only by postString's wait loop, together with connecting.
     */
    public static boolean requesting = false;
    /**
     * Held true for the length of postString, so a second caller waits in the loop until the first
     * one finishes.
     */
    public static boolean connecting = false;

    // Shared string intern pool for lightweight hashing/storage
    public static KeyedStore<Integer, String> hashedStrings = new KeyedStore<Integer, String>();

    public static String getResponseBody() {
        return responseBody;
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static int randomInt(int bound) {
        // bound must be positive, as Random.nextInt requires.
        return GameApp.instance.random.nextInt(bound);
    }

    public static String translate(String key) {
        return GameApp.instance.getString(key);
    }

    public static void stopAllSounds() {
        GameApp.instance.platform.resume();
    }

    public static void initGame() {
        GameApp.instance.exitApp();
    }

    /**
     * Nulls the tracker's arrays before dropping the reference, and does nothing when no tracker
     * exists.
     */
    public static void clearStageRef() {
        GameApp app = GameApp.instance;
        if (app.painter != null) {
            app.painter.positions = null;
            app.painter.times = null;
            app.painter = null;
        }
    }

    public static void createStage() {
        GameApp.instance.painter = new TouchTracker();
    }

    public static boolean isAndroid() {
        return Gdx.app.getType() == Application.ApplicationType.Android;
    }

    public static boolean isAudioReady() {
        return GameApp.instance.platform.isReadyToPlay();
    }

    public static boolean isReady() {
        return true;
    }

    public static boolean randomBoolean() {
        return GameApp.instance.random.nextBoolean();
    }

    public static void onPause() {
        GameApp.instance.showMenu();
    }

    public static boolean isGameRunning() {
        return GameApp.instance.checkRateApp();
    }

    public static void onResume() {
        GameApp.instance.startLoadingThread();
    }

    public static void clearPending() {
        GameApp.instance.pendingClear = false;
    }

    public static String setResponseBody(String body) {
        responseBody = body;
        return body;
    }

    /**
     * Starts at 17, then for each character multiplies by 31 and adds that one-character
     * substring's hashCode. For example, "ab" gives (17*31+97)*31+98 = 19442. The arithmetic wraps
     * on long strings.
     */
    public static int hashAndStore(String text) {
        int hash = 17;
        for (int i = 0; i < text.length(); i++) {
            hash = hash * 31 + text.substring(i, i + 1).hashCode();
        }
        // A negative sum is negated before it is used as the key.
        if (hash < 0) {
            hash = -hash;
        }
        // Keeps the text under its hash so getHashedString(hash) can recover it later.
        hashedStrings.put(hash, text);
        return hash;
    }

    public static String getHashedString(int key) {
        return hashedStrings.get(key);
    }

    /**
     * Appends randomDigits(100), three draws from 0 to 99, so the same text yields a different key
     * on most calls; the key is returned as a decimal string.
     */
    public static String makeSecureKey(String text) {
        return "" + hashAndStore(text + randomDigits(100));
    }

    /**
     * An interruption is logged and the sleep ends early.
     */
    public static void sleepMillis(int ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
            Log.logException("platformservice->sleepthread", e);
        }
    }

    public static void openUrl(String url) {
        try {
            Gdx.net.openURI(url);
        } catch (Exception e) {
            Log.logException("platformService->openURL", e);
            logErrorAsync("platformService->openURL", e);
        }
    }

    public static void vibrate(int durationMs) {
        try {
            Gdx.input.vibrate(durationMs);
        } catch (Exception e) {
            Log.log("exception PlatformSErvice.vibrate:" + e);
        }
    }

    /**
     * Writes responseReady. The callbacks call it with true to end the wait loops in fetchString
     * and postString.
     */
    public static boolean setRequesting(boolean value) {
        responseReady = value;
        return value;
    }

    public static void showAlert(String title, String message) {
        GameApp.instance.showMessage(title, message);
    }

    public static void showDialog(int id, String title, String message, String[] choices) {
        GameApp.instance.showDialog(id, title, message, choices);
    }

    public static void showDialogWithActions(int id, String title, String message, String[] choices, Runnable[] actions) {
        GameApp.instance.showDialogWithActions(id, title, message, choices, actions);
    }

    public static void showDialogJson(int id, String title, String message, JSONArray data, String[] choices) {
        GameApp.instance.showJsonDialog(id, title, message, data, choices);
    }

    /**
     * Blocks the calling thread. It clears the shared state, sends a GET whose ServerGetCallback
     * fills responseBody and sets responseReady, then polls. It returns null on failure or on a
     * status other than 200. A non-null listener also gets the body from the callback.
     */
    public static String fetchString(String url, MessageListener listener) {
        try {
            responseReady = false;
            responseBody = null;

            HttpRequest request = new HttpRequest("GET");
            request.setUrl(url);
            Gdx.net.sendHttpRequest(request, new ServerGetCallback(listener));

            // There is no timeout; the loop ends only once a callback sets responseReady.
            while (!responseReady) {
                sleepMillis(200);
            }
        } catch (Exception e) {
            Log.logException("PlatformService->GetStringFromServer", e);
            logErrorAsync("PlatformService->GetStringFromServer", e);
            // Leaves the flag true after a send failure, the same state the callbacks leave on
            // completion.
            responseReady = true;
        }

        Log.logLevel("Server response: " + responseBody, (short) 1);
        return responseBody;
    }

    /**
     * Waits while another request holds connecting, then takes it. A null payload becomes a
     * blocking GET through fetchString. Otherwise it sends a POST. With a null listener it polls
     * until the callback sets responseReady. With a listener it returns at once, usually with the
     * null body cleared below, and the result arrives later through the listener.
     */
    public static String postString(String url, String payload, MessageListener listener) {
        while (connecting || requesting) {
            sleepMillis(200);
        }
        connecting = true;
        Log.logLevel("Connecting server: " + url, (short) 1);

        if (payload == null) {
            Log.logLevel("Doing HTTP_GET............", (short) 1);
            String gotString = fetchString(url, listener);
            connecting = false;
            Log.logLevel("Server response: " + gotString, (short) 1);
            return gotString;
        }

        try {
            responseReady = false;
            responseBody = null;

            HttpRequest request = new HttpRequest("POST");
            request.setUrl(url);
            request.setContent(payload);
            Gdx.net.sendHttpRequest(request, new ServerPostCallback(listener));

            if (listener == null) {
                while (!responseReady) {
                    sleepMillis(200);
                }
            }
        } catch (Exception e) {
            Log.logException("PlatformService->GetStringFromServerPost", e);
            logErrorAsync("PlatformService->GetStringFromServerPost", e);
            responseReady = true;
        }

        // Cleared on both the success path and the caught-exception path, releasing the next
        // caller's wait loop.
        connecting = false;
        Log.logLevel("Server response: " + responseBody, (short) 1);
        return responseBody;
    }

    public static float randomFloat(float upperBound) {
        // nextDouble is in [0, 1), so the result lies in [0, upperBound).
        return (float) (GameApp.instance.random.nextDouble() * upperBound);
    }

    public static float randomFloatRange(float lower, float upper) {
        return (float) (lower + (GameApp.instance.random.nextDouble() * (upper - lower)));
    }

    public static int randomIntRange(int lower, int upper) {
        // The result is lower plus a draw from [0, upper); for example, (5, 10) gives 5 to 14.
        return lower + GameApp.instance.random.nextInt(upper);
    }

    /**
     * Concatenates three draws from [0, bound) into one string; with bound 100 the draws 7, 42 and
     * 3 give "7423", and the result is three to six digits long.
     */
    public static String randomDigits(int bound) {
        String digits = "";
        for (int i = 0; i < 3; i++) {
            digits = digits + randomInt(bound);
        }
        return digits;
    }

    // Reports the error from a background thread
    public static void logErrorAsync(String message, Throwable t) {
        new Thread(new ErrorLogTask(message, t)).start();
    }
}
