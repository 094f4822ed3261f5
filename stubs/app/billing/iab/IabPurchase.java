/*
 * Holds one purchase's fields as passed in, all final except isTestPurchase. The getters return
 * them, and toString joins the type, product and order id.
 */
package app.billing.iab;

// Stand-in for the in-app billing helper's record of one purchase that the store reports as owned.
public class IabPurchase {
    public final String itemType;
    public final String orderId;
    public final String appId;
    public final String productId;
    public final long purchaseTime;
    public final int purchaseState;
    public final String developerPayload;
    /** The purchase token, which consuming the purchase gives back to the store. */
    public final String purchaseId;
    public final String signature;
    public boolean isTestPurchase;

    public IabPurchase(String itemType, String orderId, String appId, String productId, long purchaseTime,
            int purchaseState, String developerPayload, String purchaseId, String signature) {
        this.itemType = itemType;
        this.orderId = orderId;
        this.appId = appId;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.developerPayload = developerPayload;
        this.purchaseId = purchaseId;
        this.signature = signature;
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAppId() {
        return appId;
    }

    public String getProductId() {
        return productId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "IabPurchase(type:" + itemType + "): " + productId + " order " + orderId;
    }
}
