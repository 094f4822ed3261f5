package app.consent.tracking;

import app.consent.util.PreferenceStore;
import app.core.KeyedStore;
import app.core.Log;

import org.json.JSONObject;

/**
 * Reports the impressions of promo spots: an "impressionURL" action of a spot's animation names
 * the address that counts them.
 */
public class PromoTracker {

    /**
     * Sends the impression to the action's "url", with the spot it happened in.
     */
    public static void track(JSONObject action, String logicalTopic, String topic, String platform) {
        String url = action.optString("url", "");
        // An action without a url reports nothing.
        if (url.length() == 0) return;

        // A copy of the cached device params, so adding the spot fields leaves the cache
        // unchanged.
        KeyedStore<String, Object> params = PreferenceStore.createParams(false);
        params.put("logicalTopic", logicalTopic);
        params.put("topic", topic);
        params.put("platform", platform);
        // Runs on the calling thread; on the main thread Android refuses network access and the
        // impression is logged as not sent.
        String response = PreferenceStore.sendRequest(url, PreferenceStore.encodeParams(params), "POST");
        Log.log("<<Promo>> impression " + logicalTopic + (response != null ? " sent" : " not sent"));
    }
}
