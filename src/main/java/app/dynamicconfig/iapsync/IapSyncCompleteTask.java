/*
 * Background step of cloud sync that asks billing about each product in the output id map and
 * keeps only the purchased ones. It reports any remaining map to the listener, marks the sync in
 * preferences and signals IapDynamicConfig to continue.
 */
package app.dynamicconfig.iapsync;

import app.consent.billing.BillingHelper;
import app.consent.billing.ProductInfo;
import app.consent.util.PreferenceStore;
import app.dynamicconfig.DynamicConfigManager;

public class IapSyncCompleteTask implements Runnable {

    public final IapCloudSync iapCloudSync;

    public IapSyncCompleteTask(IapCloudSync iapCloudSync) {
        this.iapCloudSync = iapCloudSync;
    }

    @Override
    public void run() {

        try {
            // Drops products without a purchase from the output id map
            Object[] keys = IapCloudSync.getOutputIdMap(this.iapCloudSync).keys();
            String[] ids = new String[keys.length];
            for (int i = 0; i < keys.length; i++) {
                ids[i] = (String) keys[i];
            }
            ProductInfo[] iapProducts = BillingHelper.getProductInfo(ids);
            // Products that billing does not return stay in the map; only returned products
            // without a purchase are removed.
            for (int i = 0; iapProducts != null && i < iapProducts.length; i++) {
                if (iapProducts[i].purchase == null) {
                    IapCloudSync.getOutputIdMap(this.iapCloudSync).remove(iapProducts[i].productId);
                }
            }
            // The listener hears about the map only when at least one purchased product remains.
            if (!IapCloudSync.getOutputIdMap(this.iapCloudSync).map.isEmpty()) {
                DynamicConfigManager.listener.onParamsChanged(IapCloudSync.getOutputIdMap(this.iapCloudSync));
            }
            IapCloudSync.logSyncMessage(this.iapCloudSync, "SaveData onCloudSyncComplete");
            PreferenceStore.put("DynamicIAPCloudSync", "true");
            // Completion is signalled in both the normal and the exception path, so product
            // loading goes ahead even if billing fails.
            IapDynamicConfig.instance.onCloudSyncComplete();
        } catch (Exception exception) {
            IapCloudSync.logSyncMessage(this.iapCloudSync, "Exception onCloudSyncComplete");
            IapDynamicConfig.instance.onCloudSyncComplete();
            exception.printStackTrace();
        }
    }
}
