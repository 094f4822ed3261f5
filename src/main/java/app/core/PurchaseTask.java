/*
 * Runs one billing purchase on a background thread and acts on the result: grants the item on a
 * matching purchase, grants it on response 103 except for remove_ads, and flags failure on 105,
 * alerting when no network is available. Results go into IapManager's static fields.
 */
package app.core;

import app.consent.billing.BillingService;
import app.consent.util.PreferenceStore;
import app.game.GameConstants;
import app.game.ShopManager;
import app.game.SoundManager;

public final class PurchaseTask implements Runnable {
    public final String productId;
    public final String developerPayload;

    public PurchaseTask(String productId, String payload) {
        this.productId = productId;
        this.developerPayload = payload;
    }

    @Override
    public void run() {
        try {
            // If purchase throws, lastPurchase keeps its value from any earlier run, so the checks
            // below can see an older purchase.
            IapManager.lastPurchase = BillingService.purchase(productId, developerPayload);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally so sounds stop whether or not the billing call threw.
            PlatformService.stopAllSounds();
        }
        IapManager.lastResponseCode = BillingService.getResponseCode();
        // Success needs a purchase whose productId equals the requested one; a purchase for
        // another product falls through to the response-code checks.
        if (IapManager.lastPurchase != null && IapManager.lastPurchase.productId.equals(productId)) {
            Log.logLevel("IAPManager Success for " + productId + " response code " + IapManager.getResponseText() + "  IAP Response " + IapManager.lastResponseCode, (short) 1);
            String itemId = productId;
            // quick_fruit_pack is granted under the id fruit_pack_1; every other id is passed
            // unchanged.
            ShopManager.onPurchaseSuccess("quick_fruit_pack".equals(itemId) ? "fruit_pack_1" : itemId, IapManager.lastPurchase);
            if (SoundManager.sounds != null) {
                SoundManager.pauseSound(GameConstants.soundGuiReward);
            }
        } else if (IapManager.lastPurchase != null && IapManager.lastResponseCode == 103) {
            IapManager.purchaseFailed = true;
            try {
                try {
                    if (!productId.equalsIgnoreCase("remove_ads")) {
                        ShopManager.onPurchaseSuccess(productId, IapManager.lastPurchase);
                    }
                } catch (Exception e) {
                    Log.log("Error while Fullfilling");
                }
                if (SoundManager.sounds != null) {
                    SoundManager.pauseSound(GameConstants.soundGuiReward);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                Log.log("Error in Consume");
            }
        } else if (IapManager.lastResponseCode == 105 && !PreferenceStore.isNetworkAvailable()) {
            IapManager.purchaseFailed = true;
            PlatformService.showAlert("Jungle Adventures", "Please connect to the Internet to continue");
        } else if (IapManager.lastResponseCode == 105) {
            IapManager.purchaseFailed = true;
        }
    }
}
