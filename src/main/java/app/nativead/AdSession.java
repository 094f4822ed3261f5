package app.nativead;

import app.consent.ads.AdSettings;
import app.consent.ads.spots.WebBridge;

/**
 * The native ad and promo spot state of one run of the game.
 */
public class AdSession {

    /**
     * Forgets it, so that the next run loads the spots again for its new controller and its ads
     * afresh.
     */
    public static void reset() {
        NativeAdController.loadFinished = false;
        WebBridge.spotsRequested = false;
        WebBridge.eventsByName.clear();
        WebBridge.currentAd = null;
        WebBridge.currentId = -1;
        WebBridge.previousId = -1;
        WebBridge.activeController = null;
        // The ad being shown is finished before the lists it may sit in are cleared.
        AdSettings.finishShowing(AdSettings.showing);
        // Held on AdSettings.class so the lists are not cleared while other code holds that lock.
        synchronized (AdSettings.class) {
            AdSettings.loaded.clear();
            AdSettings.loading.clear();
            AdSettings.skipped.clear();
            AdSettings.adsEnabled = true;
            AdSettings.lastInterstitialTime = 0;
        }
    }
}
