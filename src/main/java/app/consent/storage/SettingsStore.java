/*
 * Reads and writes string settings in the app's own preferences file. Every call looks the
 * preferences up again through AppContextHolder.context, so that context must be set before any
 * call.
 */
package app.consent.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.consent.AppContextHolder;

/**
 * The app's own settings: its default SharedPreferences ("<package>_preferences"), apart from the
 * SDK's PreferenceStore.
 */
public class SettingsStore {

    public static SharedPreferences getSettings() {
        Context context = (Context) AppContextHolder.context;
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getStringOr(String key, String defaultValue) {
        return getSettings().getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        getSettings().edit().putString(key, value).apply();
    }
}
