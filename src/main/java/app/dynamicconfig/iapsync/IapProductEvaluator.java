/*
 * Background evaluation of the loaded products against billing data. It fetches product info for
 * the ids, fills each kept product with its display name, price and currency, and passes it to
 * processProduct. Afterwards it registers the IAP instance for page events and saves the config.
 */
package app.dynamicconfig.iapsync;

import app.consent.billing.BillingHelper;
import app.consent.billing.ProductInfo;
import app.billing.PurchaseInfo;
import app.core.KeyedStore;
import app.consent.util.PreferenceStore;
import app.dynamicconfig.DynamicConfigManager;

public class IapProductEvaluator implements Runnable {

    public final String[] productIds;
    public final IapDynamicConfig owner;

    public IapProductEvaluator(IapDynamicConfig owner, String[] productIds) {
        this.owner = owner;
        this.productIds = productIds;
    }

    @Override
    public void run() {
        try {
            IapDynamicConfig.log("Evaluate IAP Products getProductInfo");
            ProductInfo[] iapProducts = BillingHelper.getProductInfo(productIds);
            IapDynamicConfig.log("IAP Products Info ".concat("" + (iapProducts != null)));

            for (int i = 0; iapProducts != null && i < iapProducts.length; i++) {
                // Details are split on "@", with the price at index 3 and the currency at index 4.
                // A name containing "(" keeps only the part from "(" onward, so "Pack (Game)"
                // becomes "(Game)".
                String prodDetails[] = iapProducts[i].getDetails().split("@");
                String productName = prodDetails[0].contains("(") ?
                        prodDetails[0].substring(prodDetails[0].indexOf("(")) :
                        prodDetails[0];
                String productPrice = prodDetails[3];
                String productCurrency = prodDetails[4];
                PurchaseInfo purchase = iapProducts[i].purchase;

                // Unless purchase checks are enabled, an owned product is marked in preferences as
                // "Dynamic_" plus its id and dropped from productMap.
                if (!DynamicConfigManager.purchaseCheckEnabled && purchase != null) {
                    IapDynamicConfig.log("removing product because already purchased");
                    PreferenceStore.put("Dynamic_" + iapProducts[i].productId, "true");
                    IapDynamicConfig.productMap.remove(iapProducts[i].productId);
                } else {
                    // The lookup uses productIds[i], which relies on billing results coming back
                    // in request order.
                    Product prod = (Product) IapDynamicConfig.productMap.get(productIds[i]);
                    KeyedStore iap_item = new KeyedStore();
                    iap_item.put("iap_item_name", productName);
                    iap_item.put("iap_item_price", productPrice);
                    iap_item.put("iap_item_currency", productCurrency);
                    prod.setIapItem(iap_item);
                    owner.processProduct(prod, true);
                }
            }
            // Registering after the loop means page events only reach products whose conditions
            // are already mapped. An earlier exception skips both this and the save.
            DynamicConfigManager.addListener(IapDynamicConfig.instance);
            PreferenceStore.put("iap_dynamic_config", IapDynamicConfig.iapConfig.toString());
        } catch (Exception exception) {
            IapDynamicConfig.log("evaluate IAP Products exception");
            exception.printStackTrace();
        }
    }
}
