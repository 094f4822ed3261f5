package com.android.vending.billing;

import app.billing.iab.IabPurchase;
import app.billing.iab.IabSkuDetails;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// Stand-in for the Play Store billing service, which can't be had here: it answers as the store does for an unpaid user.
public class IInAppBillingService {
    /** Purchases the store account owns, by product id: none until a test's own call adds one. */
    public static final Map<String, IabPurchase> owned = Collections.synchronizedMap(new LinkedHashMap<String, IabPurchase>());
    /** The store listing, by product id: a product no test has listed gets empty details. */
    public static final Map<String, IabSkuDetails> listed = Collections.synchronizedMap(new LinkedHashMap<String, IabSkuDetails>());
    /** Products a test's own call has paid for: only their purchase flow goes through, once each. */
    public static final Set<String> paid = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Gives an owned purchase back to the store, so that its product can be bought again. Returns 0
     * (BILLING_RESPONSE_RESULT_OK), or 8 (ITEM_NOT_OWNED) when no owned purchase has that token.
     */
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        synchronized (owned) {
            for (Map.Entry<String, IabPurchase> entry : owned.entrySet()) {
                if (entry.getValue().getPurchaseId().equals(purchaseToken)) {
                    owned.remove(entry.getKey());
                    return 0;
                }
            }
        }
        return 8;
    }
}
