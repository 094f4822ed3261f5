/*
 * Keeps string settings in a libGDX Preferences store, with an in-memory map in front of it.
 * initialize must run before any read or write, because prefs stays null until then. saveString
 * writes to the store, then either flushes at once or, when GameMain.flushOnceFixed is set, puts
 * the value in cache and sets dirty until clearAndFlush runs. Reads check cache before the store.
 */
package app.core;

import app.consent.analytics.Analytics;
import app.game.GameMain;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import java.util.HashMap;

public class AppStorage {
    public static Preferences prefs;
    /**
     * True while saved values are waiting for clearAndFlush.
     */
    public static boolean dirty = false;

    public static HashMap<String, String> cache = new HashMap();

    public static String getString(String str) {
        try {
            if (cache.containsKey(str)) {
                return cache.get(str);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return prefs.getString(str, (String) null);
    }

    public static void initialize() {
        // The store name is the app name with spaces turned into underscores, so "My Game" gives
        // "com.gamestudio.My_Game".
        prefs = Gdx.app.getPreferences("com.gamestudio." + GameApp.instance.platform.getAppName().replace(" ", "_"));
        CloudSyncListener.register();
    }

    public static String getStringOr(String str, String str2) {
        try {
            if (cache.containsKey(str)) {
                return cache.get(str);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        String string = prefs.getString(str, (String) null);
        // A cached key wins even when its cached value is null; the default applies only when both
        // lookups miss.
        return string == null ? str2 : string;
    }

    public static void saveString(String str, String str2) {
        try {
            if (PlatformService.isAndroid() && !GameMain.adLoading) {
                boolean z = GameMain.debugMode;
            }
            try {
                // Each analytics user property whose mapped value equals this storage key gets the
                // new value. Errors here are only logged, so the save still goes ahead.
                for (Object next : Analytics.userProperties.keys()) {
                    if (Analytics.userProperties.get(next).equals(str)) {
                        app.consent.analytics.Analytics.setUserProperty((String) next, str2);
                    }
                }
            } catch (Exception e2) {
                Log.log("FAILED TO SET USER PROPERTY");
            }
            Log.log("STORAGE SAVING key: " + str + " value: " + str2);
            prefs.putString(str, str2);
            // With deferred flushing the value is kept in the cache until the next flush
            if (!GameMain.flushOnceFixed) {
                clearAndFlush();
            } else {
                dirty = true;
                cache.put(str, str2);
            }
        } catch (Exception e3) {
            Log.log("ERROR IN WRITING TO STORAGE");
            e3.printStackTrace();
        }
    }

    public static void clearAndFlush() {
        try {
            cache.clear();
            prefs.flush();
            dirty = false;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
