/*
 * Startup task that waits for the server's dynamic config and copies its "app_bundles", "iap" and
 * "iap_cloud_sync" sections into DynamicConfigManager. It then starts IapDynamicConfig and writes
 * the save-data entries.
 */
package app.dynamicconfig;

import app.consent.AppContextHolder;
import app.consent.util.PreferenceStore;
import app.dynamicconfig.iapsync.IapDynamicConfig;

import org.json.JSONObject;

public final class ConfigInitTask implements Runnable {
    @Override
    public void run() {
        // Polling budget of 10000 against 1000 per attempt means at most ten sleeps before giving
        // up.
        int i = 10000;
        while (AppContextHolder.dynamicConfig == null && i > 0) {
            DynamicConfigManager.logMessage("AppBundlesJson still not initialized");
            i -= 1000;
            PreferenceStore.sleep(1000);
        }

        if (AppContextHolder.dynamicConfig == null) {
            DynamicConfigManager.logMessage("Failed to get dynamic config from server");
        } else {
            // Each section is optional; an error while reading one is printed and skips the
            // sections after it.
            try {
                if (AppContextHolder.dynamicConfig.has("app_bundles")) {
                    DynamicConfigManager.setPendingAppBundles(AppContextHolder.dynamicConfig.getJSONArray("app_bundles"));
                }
                if (AppContextHolder.dynamicConfig.has("iap")) {
                    DynamicConfigManager.setConfig(AppContextHolder.dynamicConfig.getJSONObject("iap"));
                }
                if (AppContextHolder.dynamicConfig.has("iap_cloud_sync")) {
                    DynamicConfigManager.setAppBundles(AppContextHolder.dynamicConfig.getJSONArray("iap_cloud_sync"));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // This also runs when the config never arrived, so IAP init gets whatever config and
        // bundles are currently stored.
        try {
            IapDynamicConfig.init(DynamicConfigManager.getConfig(), DynamicConfigManager.getAppBundles());
            DynamicConfigManager.applySaveData();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
