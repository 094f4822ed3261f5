/*
 * Holds process-wide dynamic config state in static fields and coordinates its loading and use.
 * reinitialize resets that state and starts ConfigInitTask on a new thread, which fills config and
 * bundles. requestDynamicConfig posts parameters to the server and either returns the raw reply or
 * stores its sections. Subclasses register through addListener and receive page events from
 * onPageChanged, which maps a page id to an event name and, after a run of skipped changes, fires
 * ConfigEventNotifier. One DynamicConfigListener receives product and parameter changes from the
 * IAP code.
 */
package app.dynamicconfig;

import android.content.Context;

import app.consent.AppContextHolder;
import app.core.KeyedStore;
import app.core.Log;
import app.consent.util.PreferenceStore;
import app.dynamicconfig.iapsync.Product;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DynamicConfigManager {

    /**
     * Filled from the "iap_cloud_sync" section and handed to IapCloudSync as its entries.
     */
    public static JSONArray appBundles;
    public static JSONArray pendingAppBundles;

    /**
     * The server's "iap" object; saveDataEntries copies its optional "save_data" object into
     * preferences.
     */
    public static JSONObject config;
    public static DynamicConfigListener listener;
    /**
     * Instances notified of page events; IapProductEvaluator adds the IAP instance after
     * evaluation, and reinitialize swaps in a new empty list.
     */
    public static ArrayList<DynamicConfigManager> listeners = new ArrayList<>();
    /**
     * Page id of the last dispatched event; -1 means none has been recorded.
     */
    public static int lastPage = -1;
    public static int pageSkipCount = 0;
    public static boolean enabled = false;
    /**
     * When false, IapProductEvaluator drops products that already have a purchase.
     */
    public static boolean purchaseCheckEnabled = false;
    /**
     * Maps a condition event name to the list of product ids waiting on it; IapDynamicConfig.init
     * creates it.
     */
    public KeyedStore pendingMap;

    public interface DynamicConfigListener {
        public void onProductChanged(Product product, boolean isEvaluationRequired);

        public void onParamsChanged(KeyedStore event);
    }

    public static void logMessage(String message){
        log(message);
    }

    public static JSONArray getAppBundles(){
        return appBundles;
    }

    public static void applySaveData(){
        saveDataEntries();
    }

    public static JSONArray setPendingAppBundles(JSONArray bundles) {
        return pendingAppBundles = bundles;
    }

    public static JSONArray setAppBundles(JSONArray bundles) {
        return appBundles = bundles;
    }

    public abstract void onConditionEvent(String event);

    public static ArrayList getListeners() {
        return listeners;
    }

    /**
     * Clears config, bundles, listeners and page tracking before starting a fresh init thread, so
     * a new run does not see the old state.
     */
    public static void reinitialize() {
        if (enabled) {
            log("_init");
            lastPage = -1;
            pageSkipCount = 0;
            config = null;
            appBundles = null;
            listener = null;
            listeners = new ArrayList<DynamicConfigManager>();
            startInitTask();
        } else {
            log("DynamicConfigManager disabled");
        }
    }

    /**
     * Init runs on its own thread because ConfigInitTask can sleep for up to ten seconds waiting
     * for the config.
     */
    public static void startInitTask(){
        try{
            (new Thread(new ConfigInitTask())).start();
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Copies each entry of config's "save_data" object into PreferenceStore under the same key; an
     * error part way stops the remaining keys and is printed.
     */
    public static void saveDataEntries() {
        try {
            if (config != null
                    && config.has("save_data")) {
                JSONObject storeData = config.getJSONObject("save_data");
                Iterator<String> keys = storeData.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (storeData.getString(key) != null) {
                        PreferenceStore.put(key, storeData.getString(key));
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static JSONObject getConfig() {
        return config;
    }

    public static void log(String message) {
        Log.log("<<DynamicConfigManager>> " + message);
    }

    public static JSONObject setConfig(JSONObject config) {
        return DynamicConfigManager.config = config;
    }

    public static void setListener(DynamicConfigListener listener) {
        DynamicConfigManager.listener = listener;
    }

    public static void addListener(DynamicConfigManager configListener) {
        listeners.add(configListener);
    }

    public static void setEnabled(boolean isEnable) {
        enabled = isEnable;
    }

    public static String getDirectoryPath(String path) {
        return ((Context) AppContextHolder.context).getDir(path, Context.MODE_PRIVATE).getPath();
    }

    /**
     * Builds the request from PreferenceStore's base params plus each extraParams entry, paired by
     * index, then POSTs it to AppContextHolder.serverUrl and logs the reply. With requestOnly it
     * adds a flag and returns the raw reply for the caller to parse. Otherwise it stores the
     * reply's "app_bundles" and "iap" sections and returns null; a reply that is not a JSON object
     * leaves them unchanged.
     */
    public static String requestDynamicConfig(boolean requestOnly, KeyedStore extraParams) {

        String message = null;
        KeyedStore params = PreferenceStore.createParams(true);

        if (extraParams != null) {
            Object[] keys = extraParams.keys();
            Object[] values = extraParams.values();
            for (int i = 0; i < keys.length; i++) {
                params.put(keys[i], values[i]);
            }
        }

        if (requestOnly) {
            params.put("DynamicConfigOnlyRequest", "true");
        }

        message = PreferenceStore.encodeParams(params);
        final String serverUrl = AppContextHolder.serverUrl;
        final String response = PreferenceStore.sendRequest(serverUrl, message, "POST");

        Log.log("getDynamicFeedback Server Response " + response);

        if (requestOnly) {
            return response;
        } else {
            try {
                JSONObject feedbackJson = new JSONObject(response);
                if (feedbackJson.has("app_bundles")) {
                    DynamicConfigManager.log("appBundlesJSON received");
                    setPendingAppBundles(feedbackJson.getJSONArray("app_bundles"));
                }
                if (feedbackJson.has("iap")) {
                    DynamicConfigManager.setConfig(feedbackJson.getJSONObject("iap"));
                }
            } catch (Exception ex) {
                Log.log("getDynamicFeedback Server Response exception");
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null for unknown ids and for skipped changes; otherwise it returns the mapped name,
     * both when it dispatches and when the page repeats.
     */
    public static String onPageChanged(int pageId) {
        String eventName = null;
        switch (pageId) {
            case 0:
                eventName = "menu";
                break;

            case 1:
                eventName = "level_select";
                break;

            case 2:
                eventName = "character_select";
                break;

            case 3:
                eventName = "level_loading";
                break;

            case 4:
                eventName = "level_pause";
                break;

            case 5:
                eventName = "level_complete";
                break;

            case 6:
                eventName = "level_over";
                break;

            case 7:
                eventName = "help";
                break;

            case 8:
                eventName = "credits";
                break;

            case 9:
                eventName = "shop";
                break;

            default:
                eventName = null;
                // An unknown id resets lastPage, so returning to any known page counts as a
                // change.
                DynamicConfigManager.lastPage = -1;
                break;
        }

        if (lastPage != pageId && !listeners.isEmpty()) {

            // A page change is only dispatched after five skipped ones.
            if (pageSkipCount < 5) {
                eventName = null;
                pageSkipCount++;
            } else {
                // Example: with listeners present and lastPage 0, five calls for page 9 return
                // null and raise the count to 5. The sixth dispatches "shop" on a new thread,
                // resets the count and records 9, and later page 9 calls return "shop" without
                // dispatching.
                pageSkipCount = 0;
                lastPage = pageId;
                (new Thread(new ConfigEventNotifier(eventName))).start();
            }
        }
        return eventName;
    }
}
