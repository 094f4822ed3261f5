package app.consent.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.consent.AppContextHolder;
import app.core.KeyedStore;
import app.core.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;

/**
 * The SDK's static Android helpers: its preferences (SharedPreferences "com.taltavik.extension"),
 * HTTP requests and downloads, device and screen facts, and threads. Uses AppContextHolder.context.
 */
public class PreferenceStore {
    /**
     * Separate from SettingsStore's default preferences file; renaming it loses every stored
     * value.
     */
    public static final String PREFS_NAME = "com.taltavik.extension";

    /**
     * Number of handler guard flags GameManager reads.
     */
    public static final int GUARD_FLAG_COUNT = 17;

    /**
     * Opened from the context of first use and kept until reset.
     */
    public static SharedPreferences prefs;
    /**
     * Device and app params, built once and kept until clearCache.
     */
    public static KeyedStore<String, Object> cachedParams;

    public static Context getContext() {
        return (Context) AppContextHolder.context;
    }

    public static SharedPreferences getPrefs() {
        // Opened lazily, so no context is needed until the first read or write.
        if (prefs == null) {
            prefs = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void put(String key, String value) {
        // apply writes in the background; the new value is readable at once.
        getPrefs().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        getPrefs().edit().remove(key).apply();
    }

    /**
     * Forgets the preferences handle and the cached params, so both are read again from the
     * current context.
     */
    public static void reset() {
        // Call when the context changes; the next getPrefs and createParams then read from the new
        // one.
        prefs = null;
        clearCache();
    }

    public static void clearCache() {
        cachedParams = null;
    }

    /**
     * Guard flags stored as "1"/"0" separated by commas, for example "0,1,0"; null when none are
     * stored. Missing positions are false.
     */
    public static boolean[] loadGuardFlags() {
        String stored = getString("guard_flags", null);
        if (stored == null) {
            return null;
        }
        // Always GUARD_FLAG_COUNT long: extra stored entries are ignored and missing ones stay
        // false. "1,true,0" gives true, true, false, then fourteen false.
        boolean[] flags = new boolean[GUARD_FLAG_COUNT];
        String[] parts = stored.split(",");
        for (int i = 0; i < parts.length && i < flags.length; i++) {
            // "1" or "true" in any case, with surrounding spaces allowed; anything else, such as
            // "yes", is false.
            flags[i] = parts[i].trim().equals("1") || parts[i].trim().equalsIgnoreCase("true");
        }
        return flags;
    }

    public static void sleep(int ms) {
        try {
            // An interrupt ends the sleep early, and the caller goes on as if it had finished.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the task to the main (UI) thread.
     */
    public static void runOnUiThread(Runnable task) {
        // post always queues, so the task runs after this call returns, even when called from the
        // UI thread.
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static String getThreadName() {
        return Thread.currentThread().getName();
    }

    public static int getScreenWidth() {
        // Pixels in the current orientation; width and height swap on rotation.
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNetworkAvailable() {
        try {
            ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No active network, or one still connecting, counts as unavailable; any error also
            // gives false.
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Ads are requested only while a network is available.
     */
    public static boolean canLoadAds() {
        return isNetworkAvailable();
    }

    /**
     * Cloud sync runs on Play Games, so it is off while Play Games is not enabled.
     */
    public static boolean isCloudSyncDisabled() {
        return !AppContextHolder.isGpgsEnabled();
    }

    /**
     * True when an su binary exists in a usual place or the system is built with test keys.
     */
    public static boolean isRooted() {
        // Either check alone is enough; a device with neither counts as not rooted.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // Only these fixed paths are checked.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The package that installed this app, or an empty string when it was not installed by a store.
     */
    public static String getStoreName() {
        try {
            String installer = getContext().getPackageManager().getInstallerPackageName(getContext().getPackageName());
            // Android gives null for an app not installed by a store; the empty string spares
            // callers a null check.
            return installer == null ? "" : installer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The version name of this app, or an empty string when it cannot be read.
     */
    public static String getAppVersion() {
        try {
            String name = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none.
            return name == null ? "" : name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A fresh developer payload for purchases that carry none.
     */
    public static String getDefaultPayload() {
        // 36 characters, new on every call; a caller that needs it again must keep it.
        return UUID.randomUUID().toString();
    }

    /**
     * Device and app params sent with server requests. With refresh false the cached params are
     * reused; the returned store is a copy that callers may extend.
     */
    public static KeyedStore<String, Object> createParams(boolean refresh) {
        // Built on the first call or on refresh; otherwise later changes to launchCount or userAge
        // show only after refresh or clearCache.
        if (refresh || cachedParams == null) {
            KeyedStore<String, Object> params = new KeyedStore<String, Object>();
            Context ctx = getContext();
            params.put("package", ctx.getPackageName());
            params.put("appVersion", getAppVersion());
            params.put("osVersion", Build.VERSION.RELEASE);
            params.put("sdkInt", "" + Build.VERSION.SDK_INT);
            params.put("device", Build.MODEL);
            params.put("brand", Build.BRAND);
            params.put("language", Locale.getDefault().getLanguage());
            params.put("launchCount", "" + AppContextHolder.launchCount);
            // "0" while userAge has never been stored.
            params.put("userAge", getString("userAge", "0"));
            cachedParams = params;
        }
        KeyedStore<String, Object> copy = new KeyedStore<String, Object>();
        // A shallow copy, so keys callers add, as PromoTracker does, never reach the cache.
        copy.map.putAll(cachedParams.map);
        return copy;
    }

    /**
     * Form-encodes the params, each as "&key=value".
     */
    public static String encodeParams(KeyedStore params) {
        // The result starts with '&': keys a and b with values 1 and "x y" give "&a=1&b=x+y".
        StringBuilder builder = new StringBuilder();
        Object[] keys = params.keys();
        for (int i = 0; i < keys.length; i++) {
            try {
                builder.append('&').append(URLEncoder.encode(String.valueOf(keys[i]), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(params.get(keys[i])), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /** A connection to the URL with ten-second connect and read timeouts. */
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The default timeout is zero, which would let a stalled server block the thread with no
        // limit.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    /**
     * Sends the form data with the given method and returns the response body, or null when the
     * request fails.
     */
    public static String sendRequest(String url, String data, String method) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            connection.setRequestMethod(method);
            // With null data no body is written, as for a GET.
            if (data != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(data.getBytes("UTF-8"));
                out.close();
            }
            // getInputStream throws on HTTP codes of 400 and above, so those return null like a
            // network failure.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(in, body);
            in.close();
            // The whole body is read into memory, then decoded as UTF-8.
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.log("PreferenceStore.sendRequest failed for " + url + ": " + e);
        } finally {
            // Disconnect in finally, so a failed request still frees its connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    public static boolean downloadFile(String url, String path) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            InputStream in = connection.getInputStream();
            // Errors from the request or the write end in false, never in an exception to the
            // caller.
            boolean written = writeFile(in, path);
            in.close();
            return written;
        } catch (Exception e) {
            Log.log("PreferenceStore.downloadFile failed for " + url + ": " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false;
    }

    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            InputStream in = connection.getInputStream();
            // decodeStream gives null for data that is not an image, and that null is returned.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            Log.log("PreferenceStore.downloadBitmap failed for " + url + ": " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Copies a bundled asset, named with or without its "assets/" prefix, to the path.
     */
    public static boolean copyAsset(String assetPath, String path) {
        try {
            // Asset names are relative to the assets folder, so "assets/a.png" and "a.png" open
            // the same file.
            String name = assetPath.startsWith("assets/") ? assetPath.substring("assets/".length()) : assetPath;
            InputStream in = getContext().getAssets().open(name);
            boolean written = writeFile(in, path);
            in.close();
            return written;
        } catch (Exception e) {
            Log.log("PreferenceStore.copyAsset failed for " + assetPath + ": " + e);
        }
        return false;
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteFile(File file) {
        // listFiles is null for a plain file; children go first because a folder must be empty to
        // delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Opens the URL in the app that handles it, such as the browser.
     */
    public static void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the view start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            // A malformed URL, or one no app can open, is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Logs the exception and sends it to the crash reporter.
     */
    public static void reportException(String tag, Throwable e) {
        Log.logThrowable(tag, e);
        try {
            // Any failure here is swallowed, so reporting never throws into the caller.
            c.d.a.a_2.a(tag);
            c.d.a.a_2.a(e);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Logs the message; a debuggable build also shows it as a toast (4000 ms or more is a long one).
     */
    public static void debugMessage(final String message, final int durationMs) {
        Log.log(message);
        final Context ctx = getContext();
        // The toast shows only in debuggable builds; with no context the message is only logged.
        if (ctx != null && (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // A toast needs the main thread, so callers may be on any thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 3500 ms or more gives the long toast, anything less the short one; the
                    // platform sets the actual time, not durationMs.
                    Toast.makeText(ctx, message, durationMs >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static boolean writeFile(InputStream in, String path) throws Exception {
        File file = new File(path);
        // Missing parent folders are made first; if that fails, opening the file below throws.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Overwrites any existing file at the path.
        FileOutputStream out = new FileOutputStream(file);
        try {
            copy(in, out);
        } finally {
            // Closed in finally so a failed copy does not leak the file; closing the input stream
            // is left to the caller.
            out.close();
        }
        // Returns true or throws, never false.
        return true;
    }

    public static void copy(InputStream in, OutputStream out) throws Exception {
        // Copies 8 KB at a time until end of stream; neither stream is closed here.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
