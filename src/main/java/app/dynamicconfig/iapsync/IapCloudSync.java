/*
 * Turns the cloud-sync entries into a map from IAP product id to its output id pairs, then hands
 * the map to IapSyncCompleteTask on a new thread. init replaces the static instance and runs
 * processSync at once. When the entries are null or parsing throws,
 * IapDynamicConfig.onCloudSyncComplete is called here; otherwise the task calls it.
 */
package app.dynamicconfig.iapsync;

import app.core.KeyedStore;
import app.core.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class IapCloudSync {

    public static JSONArray cloudEntries = null;
    /**
     * Product id to a KeyedStore of output id pairs; IapSyncCompleteTask later removes the
     * products that have no purchase.
     */
    public KeyedStore outputIdMap = new KeyedStore();
    public static IapCloudSync instance = null;

    public static KeyedStore getOutputIdMap(IapCloudSync iapCloudSync) {
        return iapCloudSync.outputIdMap;
    }

    public final void processSync() {
        // With no entries there is nothing to check, so sync completes directly and no task thread
        // starts.
        if (cloudEntries != null) {
            try {
                for (int i = 0; i < cloudEntries.length(); i++) {
                    JSONObject entry = cloudEntries.getJSONObject(i);
                    parseEntry(entry);
                }
                startSyncThread();
            } catch (Exception exception) {
                exception.printStackTrace();
                log("Exception onCloudSyncComplete");
                IapDynamicConfig.instance.onCloudSyncComplete();
            }
        } else {
            log("Json null onCloudSyncComplete");
            IapDynamicConfig.instance.onCloudSyncComplete();
        }
    }

    public static void logSyncMessage(IapCloudSync iapCloudSync, String message) {
        iapCloudSync.log(message);
    }

    public static void init(JSONArray entries) {
        cloudEntries = null;
        instance = null;
        cloudEntries = entries;
        instance = new IapCloudSync();
        instance.log("init called");
        instance.processSync();
    }

    /**
     * Both keys are required. Each output id is split on "|", so "a|b" stores a mapped to b. A
     * string without "|" throws, and that whole product is skipped and printed, while the other
     * entries still parse.
     */
    public final void parseEntry(JSONObject entry) {
        try {
            if (entry != null) {
                if (entry.has("iap_product_id") && entry.has("output_ids")) {
                    String productId = entry.getString("iap_product_id");
                    JSONArray rawOutput = entry.getJSONArray("output_ids");
                    KeyedStore outputIds = new KeyedStore();
                    for (int i = 0; i < rawOutput.length(); i++) {
                        String[] idPair = rawOutput.getString(i).split("\\|");
                        outputIds.put(idPair[0], idPair[1]);
                    }
                    this.outputIdMap.put(productId, outputIds);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void startSyncThread() {
        (new Thread(new IapSyncCompleteTask(this))).start();
    }

    public final void log(String message) {
        Log.log("<<IAPCloudSync>> " + message);
    }
}
