/*
 * Starts in-app purchases and reads the ads-removed flag. startPurchase hands each request to a
 * new PurchaseTask thread, which writes the static lastPurchase, lastResponseCode and
 * purchaseFailed fields; isAdsRemoved reads a stored flag and, when set, also disables ads.
 * getResponseText turns the billing response code into a label.
 */
package app.core;

import app.consent.ads.AdSettings;
import app.consent.billing.BillingService;
import app.billing.PurchaseInfo;
import app.game.GameMain;
import app.game.ShopManager;

public class IapManager {
    public static PurchaseInfo lastPurchase = null;
    public static int lastResponseCode = 0;
    public static boolean purchaseFailed = false;

    public static void startPurchase(String productId, String payload) {
        Log.logLevel("IAP request made : " + productId, (short) 1);
        // While GameMain.paused is set, no billing call is made: the item is granted at once with
        // whatever lastPurchase holds from an earlier purchase, possibly null.
        if (GameMain.paused) {
            ShopManager.onPurchaseSuccess(productId, lastPurchase);
            return;
        }
        try {
            // The billing call returns its result synchronously, so it runs on its own thread and
            // results arrive later through the static fields.
            new Thread(new PurchaseTask(productId, payload)).start();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static boolean isAdsRemoved() {
        // A missing key defaults to "false"; Boolean.parseBoolean ignores case, so "TRUE" or
        // "true" count as removed and anything else as not.
        String value = AppStorage.getStringOr("ADS_REMOVED", "false");
        Log.logLevel(value, (short) 1);
        if (value == null) {
            value = "";
        }
        Log.logLevel("isIAPDone" + value.equals("TRUE") + value, (short) 1);
        try {
            // Side effect on every true reading: marks the intro as played and disables ads, so
            // merely querying can change ad state.
            if (Boolean.parseBoolean(value)) {
                GameMain.introPlayed = true;
                AdSettings.disableAds();
            }
        } catch (Exception e) {
            Log.log("Error parsing disable ad");
        }
        return Boolean.parseBoolean(value);
    }

    public static String getResponseText() {
        switch (BillingService.getResponseCode()) {
            case 101:
                return "RESPONSE_OK";
            case 102:
                return "RESPONSE_USER_CANCELLED";
            case 103:
                return "RESPONSE_NOT_CONSUMED";
            case 104:
                return "RESPONSE_NOT_OWNED";
            case 105:
                return "RESPONSE_FAILED";
            default:
                return "Unknown response : " + BillingService.getResponseCode();
        }
    }
}
