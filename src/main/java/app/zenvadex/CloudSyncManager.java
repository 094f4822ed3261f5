/*
 * Gives callers the synced key-value data held by ZenvaDexManager and relays sync completion to
 * one static listener; its activity and purchase callbacks are empty.
 */
package app.zenvadex;

import app.consent.ActivityListener;
import app.billing.IapProduct;
import app.billing.PurchaseInfo;
import app.bridge.ui.PurchaseEventListener;
import app.core.Log;

import java.util.Map;

public class CloudSyncManager implements ActivityListener,
        PurchaseEventListener {
    public static CloudSyncListener listener;

    public static void log(String msg) {
        Log.log("CloudSyncManager >> " + msg);
    }

    /**
     * Returns the live map inside the current SyncData, including its "timestamp" key, or null
     * when no SyncData exists.
     */
    public static Map<String, String> getData() {
        // Returns the synced data
        return ZenvaDexManager.getSyncData();
    }

    /**
     * ZenvaDexManager.onSignedIn calls this after fetchSnapshot succeeds; the listener is always
     * told true.
     */
    public static void notifySyncComplete() {
        // Notifies the listener that sync is complete
        if (listener != null) {
            listener.onSyncComplete(true);
        }
    }

    public static void init() {
        log("_init");
    }

    /**
     * Replaces any earlier listener; passing null turns notification off.
     */
    public static void setListener(CloudSyncListener _listener) {
        // The listener will be notified when sync is complete
        log("CloudSyncListener set to " + _listener);
        listener = _listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {

    }

    @Override
    public void onResume(Object data) {
    }

    @Override
    public void onPause(Object data) {

    }

    @Override
    public void onRestart(Object data) {

    }

    @Override
    public void onDestroy(Object data) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void purchaseComplete(boolean success, PurchaseInfo purchase,
                                 int responseCode) {

    }

    @Override
    public void inventoryFetched(IapProduct[] products) {

    }

}
