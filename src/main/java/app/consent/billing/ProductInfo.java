package app.consent.billing;

import app.billing.PurchaseInfo;

/**
 * One product as the store lists it for this player: its details and, when owned, its purchase.
 */
public class ProductInfo {
    /**
     * All fields are final, so an instance stays as the store's answer built it.
     */
    public final String productId;
    /** Name@productId@description@price@currency, the form the product caches keep. */
    public final String details;
    /** The owned purchase, or null when the player does not own the product. */
    public final PurchaseInfo purchase;

    public ProductInfo(String productId, String details, PurchaseInfo purchase) {
        this.productId = productId;
        this.details = details;
        this.purchase = purchase;
    }

    /**
     * Same value as the details field.
     */
    public String getDetails() {
        return details;
    }
}
