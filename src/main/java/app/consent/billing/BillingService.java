package app.consent.billing;

import app.billing.BillingManager;
import app.billing.PurchaseInfo;

/**
 * The game's entry to a real-money purchase. Both calls block while the store answers, so they run
 * on a purchase thread (PurchaseTask, PurchaseRequestTask).
 */
public class BillingService {

    /**
     * Buys one product; returns the verified purchase, or null when it did not go through (the
     * response code then says why).
     */
    public static PurchaseInfo purchase(String productId, String developerPayload) {
        // Blocks the calling thread; on null, read getResponseCode before another billing call
        // replaces it.
        return BillingManager.purchaseProduct(productId, developerPayload);
    }

    /**
     * The result of the last billing call: 101 ok, 102 cancelled, 103 already owned, 104 not
     * owned, 105 failed.
     */
    public static int getResponseCode() {
        // Only the latest call's result is kept, so read it right after that call.
        return BillingManager.getResponseCode();
    }
}
