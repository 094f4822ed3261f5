package c.j.g.l.a.remoteconfig;

import android.app.Activity;

import c.g.e.p.f_2;

import app.consent.AppContextHolder;
import app.core.Log;

import com.google.android.gms.tasks.Task;
import com.taltavik.newgameproject.R;

import java.util.Set;

public class RemoteConfig {
    public static f_2 firebaseConfig;
    public static RemoteConfigManager.Callback callback;
    public static boolean fetched;

    public static void logFirebase(String str) {
        logDebug(str);
    }

    public static Set<String> getKeys() {
        return firebaseConfig.a("");
    }

    public static void init() {
        // Reset before fetching, so callbacks set during the fetch are stored and called later.
        fetched = false;
        firebaseConfig = f_2.d();
        fetch();
    }

    /**
     * Internal debug logger
     */
    public static void logDebug(String msg) {
        Log.log("<<FireBaseRemoteConfig>> " + msg);
    }

    /**
     * Set remote config callback
     */
    public static void setCallback(RemoteConfigManager.Callback callback) {
        // Only one callback is kept, and a later call replaces it.
        if (!fetched) {
            RemoteConfig.callback = callback;
        } else {
            //Config already fetched. Call ready immediately.
            callback.onReady();
        }
    }

    /**
     * Returns the keys with the given prefix
     */
    public static Set<String> getKeysWithPrefix(String prefix) {
        return firebaseConfig.a(prefix);
    }

    /**
     * Set the default XML for remote config
     */
    public static void setDefaults() {
        firebaseConfig.a(R.xml.remote_config_defaults);
    }


    /**
     * Returns the string for given key
     */
    public static String getString(String key) {
        String value = firebaseConfig.b(key);
        return value;
    }

    /**
     * Fetch the data from firebase
     */
    public static void fetch() {
        long stime = System.currentTimeMillis();
        // Defaults are applied before the fetch, so getString returns defaults until fetched
        // values arrive.
        setDefaults();
        Task<Boolean> fetchTask = firebaseConfig.c();
        // AppContextHolder.context must be an Activity, or the cast throws ClassCastException.
        // Listeners tied to an Activity are removed when it stops.
        fetchTask.addOnCompleteListener((Activity) AppContextHolder.context, new FetchCompleteListener(stime));
        logDebug("Waiting For fetch to complete");
    }

}
