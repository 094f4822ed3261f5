package app.billing.iab;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the in-app billing helper's inventory: the store listing and the owned purchases of the products asked about.
public class IabInventory {
    public final Map<String, IabSkuDetails> skuDetails = new HashMap<String, IabSkuDetails>();
    public final Map<String, IabPurchase> purchases = new HashMap<String, IabPurchase>();

    public IabSkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    /** The owned purchase of the product, or null when it is not owned. */
    public IabPurchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
