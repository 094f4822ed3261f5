package app.consent.cloud;

/**
 * Told when a cloud sync has finished; CloudSync.getSettings() then gives the synced values.
 */
public interface CloudSyncCallback {
    /**
     * success is passed on unchanged from CloudSyncManager's result.
     */
    public void onCloudSyncComplete(boolean isSuccess);
}
