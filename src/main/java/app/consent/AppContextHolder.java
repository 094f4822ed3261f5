package app.consent;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import app.consent.util.PreferenceStore;
import app.consent.view.text.Translator;
import app.core.KeyedStore;
import app.core.Log;

import java.security.MessageDigest;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Static holder of the host activity and the SDK's shared state. The launcher publishes activity,
 * context and rootLayout (a RelativeLayout over the game view) and the configs; the SDK classes read
 * them from here. Activity events reach every registered ActivityListener through the on* methods.
 */
public class AppContextHolder {
    /**
     * These are cast to Activity, Context or ViewGroup where they are used, and are null until the
     * launcher sets them.
     */
    public static Object activity;
    public static Object context;
    public static Object rootLayout;

    /**
     * SDK settings set by the launcher, for example "iap_publickey" and "gpgs_enabled".
     */
    public static KeyedStore<String, Object> config = new KeyedStore<String, Object>();
    /**
     * Ad network keys set by the launcher: "unity_key" and "unity_<spot>".
     */
    public static KeyedStore<String, Object> adConfig = new KeyedStore<String, Object>();
    /**
     * Server config (app_bundles, iap, iap_cloud_sync); ConfigInitTask waits for it.
     */
    public static JSONObject dynamicConfig;
    public static String serverUrl;
    /**
     * 1 for the platform that sends new users straight into the first level.
     */
    public static int platformType;

    /**
     * The signing certificate and the installer of this package, read by runChecks. Never null, so
     * the licence watcher can always compare them.
     */
    public static String signature = "";
    public static String installerPackage = "";

    public static int currentLevel;
    public static boolean isAppInForeground;
    public static int launchCount;
    public static Translator localeManager;
    /**
     * Milliseconds to wait for remote config before reading campaign params.
     */
    public static long waitTime = 2000;
    /**
     * Milliseconds an ad network waits before it reports whether its ad is shown.
     */
    public static int adShowDelay;

    public static ArrayList<ActivityListener> listeners = new ArrayList<ActivityListener>();

    /**
     * Falls back to the activity as context when the launcher published none.
     */
    public static void prepare() {
        // Must run before anything casts context, runChecks included.
        if (context == null) {
            context = activity;
        }
    }

    /**
     * Counts this launch in the SDK's preferences.
     */
    public static void initialize() {
        try {
            // A missing or unreadable count counts as 0 earlier launches. For example, a stored
            // "4" makes this launch 5, and a bad value makes it 1.
            launchCount = Integer.parseInt(PreferenceStore.getString("launchCount", "0")) + 1;
        } catch (NumberFormatException e) {
            launchCount = 1;
        }
        // Stored back as a string, the form getString reads.
        PreferenceStore.put("launchCount", "" + launchCount);
        // A fresh start counts as being in the foreground until the first onPause.
        isAppInForeground = true;
        Log.log("AppContextHolder initialised, launch " + launchCount);
    }

    /**
     * Reads the installer and the signing certificate (Base64 of its SHA-1) of the running package.
     */
    public static void runChecks() {
        try {
            Context ctx = (Context) context;
            PackageManager manager = ctx.getPackageManager();
            // The installer is null when none is recorded; it is stored as "" so the field is
            // never null.
            String installer = manager.getInstallerPackageName(ctx.getPackageName());
            installerPackage = installer == null ? "" : installer;

            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signer is hashed. SHA-1 gives 20 bytes, which become a 28-character
            // Base64 string. With no signers, signature keeps its current value.
            if (info.signatures != null && info.signatures.length > 0) {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                signature = Base64.encodeToString(digest.digest(info.signatures[0].toByteArray()), Base64.NO_WRAP);
            }
        } catch (Exception e) {
            // Any failure leaves both fields as they were, which is "" before the first successful
            // run.
            e.printStackTrace();
        }
    }

    /**
     * Sends the message to the crash reporter.
     */
    public static void reportError(String message) {
        // Logged first, so the message reaches the log even when the next call fails. Any
        // Throwable from that call is swallowed.
        Log.logLevel(message, Log.LOG_LEVEL_ERROR);
        try {
            c.d.a.a_2.a(message);
        } catch (Throwable ignored) {
        }
    }

    public static boolean isGpgsEnabled() {
        // String.valueOf turns a missing entry into "null", so only a value whose text is exactly
        // "true" enables it.
        return "true".equals(String.valueOf(config.get("gpgs_enabled")));
    }

    public static void onActivityResult(int requestCode, int resultCode, Object data) {
        // Each event walks a copy of listeners, so a listener may register or unregister others
        // while it is being called.
        for (ActivityListener listener : new ArrayList<ActivityListener>(listeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onStart() {
        for (ActivityListener listener : new ArrayList<ActivityListener>(listeners)) {
            listener.onStart();
        }
    }

    public static void onRestart(Object data) {
        for (ActivityListener listener : new ArrayList<ActivityListener>(listeners)) {
            listener.onRestart(data);
        }
    }

    public static void onResume(Object data) {
        // Set before the listeners run, so they already see the new foreground state; onPause does
        // the same.
        isAppInForeground = true;
        for (ActivityListener listener : new ArrayList<ActivityListener>(listeners)) {
            listener.onResume(data);
        }
    }

    public static void onPause(Object data) {
        isAppInForeground = false;
        for (ActivityListener listener : new ArrayList<ActivityListener>(listeners)) {
            listener.onPause(data);
        }
    }

    public static void onStop() {
        for (ActivityListener listener : new ArrayList<ActivityListener>(listeners)) {
            listener.onStop();
        }
    }

    public static void onDestroy(Object data) {
        for (ActivityListener listener : new ArrayList<ActivityListener>(listeners)) {
            listener.onDestroy(data);
        }
    }
}
