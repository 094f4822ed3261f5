package app.consent.ads;

import org.json.JSONException;

/**
 * One ad from one ad network, for one placement: AdSettings has it loaded (cacheAd), shows it
 * (showAd) and lets it go (destroy).
 */
public abstract class AdNetwork {

    /**
     * Loads an ad for the placement, blocking; true when one is ready to show. networkId is what
     * the network knows the placement by.
     */
    public abstract boolean cacheAd(String placement, String networkId) throws JSONException;

    /**
     * AdSettings calls this on the UI thread for full-screen ads, and on the caller's thread for
     * native ads.
     */
    public abstract void showAd(String placement);

    /**
     * Asked right after showAd: whether the ad came on screen.
     */
    public abstract boolean isShown();

    /**
     * AdSettings calls this on an ad that failed to load, was dropped by disableAds, or was
     * closed.
     */
    public abstract void destroy();
}
