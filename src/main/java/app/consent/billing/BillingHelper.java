package app.consent.billing;

import app.billing.BillingManager;
import app.billing.IapProduct;
import app.billing.PurchaseInfo;

/**
 * Store queries for the game: product details with ownership, and consuming a purchase. Both calls
 * block until billing is set up, so they run off the render thread.
 */
public class BillingHelper {

    /**
     * The store's answer for each product id, in the order asked; null when the store could not be
     * asked.
     */
    public static ProductInfo[] getProductInfo(String[] productIds) {
        // Blocks until billing is set up; a null answer means the store could not be asked and is
        // passed on.
        IapProduct[] products = BillingManager.getProductInfo(productIds);
        if (products == null) {
            return null;
        }
        ProductInfo[] productInfo = new ProductInfo[products.length];
        for (int i = 0; i < products.length; i++) {
            // details is the product's toKey form; its purchases field becomes
            // ProductInfo.purchase.
            productInfo[i] = new ProductInfo(products[i].productId, products[i].toKey(), products[i].purchases);
        }
        return productInfo;
    }

    /**
     * Gives a granted purchase back to the store so its product can be bought again; returns the
     * response code (101 when consumed).
     */
    public static int consume(PurchaseInfo purchase) {
        // Blocks; the other codes are the ones listed at BillingService.getResponseCode.
        return BillingManager.consumePurchase(purchase);
    }
}
