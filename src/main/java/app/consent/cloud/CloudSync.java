package app.consent.cloud;

import app.zenvadex.CloudSyncListener;
import app.zenvadex.CloudSyncManager;

import java.util.Map;

/**
 * The game's side of the cloud save: passes CloudSyncManager's sync results on to the game's
 * callback and gives it the synced key/values.
 */
public class CloudSync implements CloudSyncListener {
    /**
     * One callback at a time: a later setListener replaces it, and null leaves sync results
     * unreported.
     */
    public static CloudSyncCallback callback;

    /**
     * Registers the game's callback and attaches the bridge to CloudSyncManager.
     */
    public static void setListener(CloudSyncCallback listener) {
        callback = listener;
        // Each call attaches a new bridge, and every bridge forwards to the one static callback.
        CloudSyncManager.setListener(new CloudSync());
    }

    /**
     * The key/values of the last synced snapshot, or null when none was read.
     */
    public static Map<String, String> getSettings() {
        return CloudSyncManager.getData();
    }

    @Override
    public void onSyncComplete(boolean success) {
        // Null only when setListener was given null; the result is then dropped.
        if (callback != null) {
            callback.onCloudSyncComplete(success);
        }
    }
}
