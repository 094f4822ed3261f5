package app.consent.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.consent.AppContextHolder;
import app.consent.PromoRule;
import app.core.KeyedStore;
import app.core.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

/**
 * The SDK's analytics: events and user properties go to the analytics service, promo rules and
 * excluded product ids are kept here. The shared instance holds the state of the web promo overlay
 * that NativeAdController and the level pickers pause, resume and hide.
 */
public class Analytics {

    public enum AnalyticsProvider {
        firebase, flurry
    }

    public enum State {
        HIDDEN, SHOWING, PAUSED
    }

    /**
     * Null until init runs; pause, resume and hide act on this instance, so init must come first.
     */
    public static Analytics instance;
    /**
     * Null before initialize and again after release; getService reconnects it once a context
     * exists.
     */
    public static FirebaseAnalytics service;

    /**
     * Promo dialogs GameManager shows when a screen becomes active.
     */
    public static ArrayList<PromoRule> promoRules = new ArrayList<PromoRule>();
    /**
     * User property name mapped to the storage key whose value it mirrors (see AppStorage.saveString).
     */
    public static KeyedStore userProperties = new KeyedStore();
    /**
     * Product ids that are never consumed when their purchase is missing.
     */
    public static ArrayList<String> excludedIds = new ArrayList<String>();

    /**
     * pause only moves SHOWING to PAUSED, resume only moves PAUSED to SHOWING, and hide works from
     * any state.
     */
    public State state = State.HIDDEN;

    /**
     * Connects the analytics service; StartupTask runs it.
     */
    public static void initialize() {
        service = FirebaseAnalytics.getInstance((Context) AppContextHolder.context);
        Log.log("Analytics initialised");
    }

    /**
     * Creates the shared overlay state once; later calls keep it.
     */
    public static void init() {
        if (instance == null) {
            instance = new Analytics();
        }
    }

    /**
     * Hides the overlay and disconnects the service when the game exits.
     */
    public static void release() {
        if (instance != null) {
            instance.hide();
        }
        // Clearing the service makes the next event reconnect through getService instead of using
        // the released one.
        service = null;
    }

    public static FirebaseAnalytics getService() {
        // Connects lazily, so an event logged after release or before StartupTask still reaches a
        // service; with no context it stays null.
        if (service == null && AppContextHolder.context != null) {
            initialize();
        }
        return service;
    }

    /**
     * Logs the event with its params. The service has no timed events, so a timed event is logged
     * like any other.
     */
    public static void logEvent(String name, KeyedStore params, boolean timed) {
        // With no service the event is logged and dropped, never queued for later.
        FirebaseAnalytics analytics = getService();
        if (analytics == null) {
            Log.log("Analytics not ready, event dropped: " + name);
            return;
        }
        Bundle bundle = new Bundle();
        if (params != null) {
            Object[] keys = params.keys();
            for (int i = 0; i < keys.length; i++) {
                // Every value goes in as a string; a null value becomes the text "null".
                bundle.putString(String.valueOf(keys[i]), String.valueOf(params.get(keys[i])));
            }
        }
        analytics.logEvent(name, bundle);
    }

    public static void setUserProperty(String name, String value) {
        FirebaseAnalytics analytics = getService();
        if (analytics != null) {
            analytics.setUserProperty(name, value);
        }
    }

    /**
     * Logs a purchase event that was held back until its purchase was validated.
     */
    public static void logPendingEvent(int resultCode, Intent data, KeyedStore params) {
        // Given params are changed in place: resultCode is written into the caller's own store.
        KeyedStore event = params != null ? params : new KeyedStore();
        event.put("resultCode", "" + resultCode);
        logEvent("ri_iap_purchase_validated", event, false);
    }

    /**
     * Logs the data the validation server asks to record, one param per key.
     */
    public static void logServerData(JSONObject data) {
        KeyedStore params = new KeyedStore();
        // data must not be null; opt values stay objects here and logEvent turns them into
        // strings.
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, data.opt(key));
        }
        logEvent("ri_iap_server_data", params, false);
    }

    /**
     * Records which remote config keys the provider delivered.
     */
    public static void reportConfigKeys(Set<String> keys, AnalyticsProvider provider) {
        KeyedStore params = new KeyedStore();
        params.put("provider", provider.toString());
        // The whole set goes as one param in its toString form, for example "[a, b]"; a null set
        // gives "null".
        params.put("keys", String.valueOf(keys));
        logEvent("remote_config_keys", params, false);
    }

    /**
     * Hides a showing overlay until resume.
     */
    public void pause() {
        if (state == State.SHOWING) {
            state = State.PAUSED;
        }
    }

    public void resume() {
        // Only a paused overlay comes back; a hidden one stays hidden.
        if (state == State.PAUSED) {
            state = State.SHOWING;
        }
    }

    public void hide() {
        state = State.HIDDEN;
    }
}
