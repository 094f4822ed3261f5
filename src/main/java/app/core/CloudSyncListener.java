/*
 * Receives the cloud-sync completion callback through one shared instance. register() clears the
 * last synced map and hands that instance to CloudSync. After a successful sync, every fetched
 * key/value pair is copied into AppStorage before the background thread and services start. A
 * stored ADS_REMOVED value of "true" then marks the intro as played and disables ads.
 */
package app.core;

import app.consent.ads.AdSettings;
import app.consent.cloud.CloudSync;
import app.consent.cloud.CloudSyncCallback;
import app.game.GameMain;

import java.util.Map;

public class CloudSyncListener implements CloudSyncCallback {
    public static Map<String, String> syncedSettings;
    public static CloudSyncListener instance;

    public CloudSyncListener(){
        CloudSyncListener.instance = this;
    }

    public static CloudSyncListener getInstance(){
        if(instance==null)
            instance = new CloudSyncListener();

        return instance;
    }

    public static void register(){
        CloudSyncListener.syncedSettings = null;
        CloudSync.setListener(getInstance());
    }

    @Override
    public void onCloudSyncComplete(boolean isSuccess) {
        Log.log("onCloudSyncComplete(" + isSuccess + ")");
        if(isSuccess) {
            syncedSettings = CloudSync.getSettings();

            // A successful sync that yields no settings returns before anything is saved or
            // started.
            if(syncedSettings == null)
                return;

            for(String key : syncedSettings.keySet()) {
                AppStorage.saveString(key, syncedSettings.get(key));
            }

            GameMain.startBackgroundThread();
            GameMain.startServices();

            if(Boolean.parseBoolean(AppStorage.getString("ADS_REMOVED"))) {
                GameMain.introPlayed = true;
                AdSettings.disableAds();
            }
        }
    }
}
