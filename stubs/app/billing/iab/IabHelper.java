package app.billing.iab;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

// Stand-in for the in-app billing v3 helper, whose Play Store billing service can't be had here: it answers as for an unpaid user.
public class IabHelper {
    /** BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: what a purchase flow reports when no purchase went through. */
    public static final int BILLING_UNAVAILABLE = 3;
    /** BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED. */
    public static final int ITEM_ALREADY_OWNED = 7;

    public IInAppBillingService service = new IInAppBillingService();
    /** Analytics events waiting for their purchase to be verified, by order id (the game's addition to the helper). */
    public HashMap<String, ArrayList<Object>> pendingEvents = new HashMap<String, ArrayList<Object>>();
    public final String packageName;
    public boolean setupDone;

    public interface IabSetupFinishedListener {
        public void onIabSetupFinished(IabResult result);
    }

    public interface IabPurchaseFinishedListener {
        public void onIabPurchaseFinished(IabResult result, IabPurchase info);
    }

    public IabHelper(Activity context, String base64PublicKey) {
        packageName = context != null ? context.getPackageName() : null;
    }

    /**
     * Succeeds at once without binding to the billing service, unlike the helper, which reports
     * its result only after connecting.
     */
    public void startSetup(IabSetupFinishedListener listener) {
        setupDone = true;
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void setSetupDone(boolean done) {
        setupDone = done;
    }

    public void dispose() {
        setupDone = false;
    }

    /** No purchase screen is ever opened, so no activity result belongs to the helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Answers at once, as the store would: already owned, bought when a test's own call paid for
     * the product, and otherwise not completed.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
            IabPurchaseFinishedListener listener, String extraData) {
        if (IInAppBillingService.owned.containsKey(sku)) {
            listener.onIabPurchaseFinished(new IabResult(ITEM_ALREADY_OWNED, "Item already owned."), null);
        } else if (IInAppBillingService.paid.remove(sku)) {
            String token = UUID.randomUUID().toString();
            IabPurchase purchase = new IabPurchase(itemType, "GPA." + token, packageName, sku,
                    System.currentTimeMillis(), 0, extraData, token, "");
            IInAppBillingService.owned.put(sku, purchase);
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_UNAVAILABLE, "Billing unavailable."), null);
        }
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
            IabPurchaseFinishedListener listener, String extraData) {
        launchPurchaseFlow(act, sku, "subs", requestCode, listener, extraData);
    }

    /** The listing and the owned purchase of each product asked about. */
    public IabInventory queryInventory(boolean querySkuDetails, List<String> moreSkus) {
        IabInventory inventory = new IabInventory();
        for (String sku : moreSkus) {
            IabPurchase purchase = IInAppBillingService.owned.get(sku);
            if (purchase != null) {
                inventory.purchases.put(sku, purchase);
            }
            if (querySkuDetails) {
                IabSkuDetails details = IInAppBillingService.listed.get(sku);
                inventory.skuDetails.put(sku, details != null ? details
                        : new IabSkuDetails("inapp", sku, "", "", "", ""));
            }
        }
        return inventory;
    }
}
