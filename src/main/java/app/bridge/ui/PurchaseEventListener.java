package app.bridge.ui;

import app.billing.IapProduct;
import app.billing.PurchaseInfo;

/**
 * Receives the results of store calls: a finished purchase and a fetched product inventory.
 */
public interface PurchaseEventListener {
    /**
     * success gives the outcome; responseCode is the store's own code for it.
     */
    public void purchaseComplete(boolean success, PurchaseInfo purchase, int responseCode);

    public void inventoryFetched(IapProduct[] products);
}
