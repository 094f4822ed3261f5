package app.consent.ads;

import app.consent.AppContextHolder;
import app.consent.util.PreferenceStore;
import app.core.KeyedStore;
import app.core.Log;

import com.taltavik.riextensions.admanager.implementations.ServerSideNativeAd;
import com.taltavik.riextensions.admanager.implementations.ServersideAd;
import com.taltavik.riextensions.admanager.implementations.UnityAd;

import java.util.ArrayList;

/**
 * The game's ads by placement: "video1"/"video2" rewarded videos, "start"/"middle"/"end"
 * interstitials, "nativeAd1"/"nativeAd2" native ads. Each placement is loaded from the ad networks
 * in turn (Unity Ads, then the house-ad server), shown when the game asks, and the listener is told
 * how it went, also when no ad could be shown, so that the game never waits for nothing.
 */
public class AdSettings {

    public static AdCallback listener;
    /** Seconds that must pass after an interstitial before the next one (remote config). */
    public static int adInterval;
    /** Base address of the house-ad server; without one there are no house ads. */
    public static String serverUrl;
    /** False once the ads are removed: only rewarded videos are left. */
    public static boolean adsEnabled = true;

    public static final KeyedStore<String, AdNetwork> loaded = new KeyedStore<String, AdNetwork>();
    public static final ArrayList<String> loading = new ArrayList<String>();
    /** Placements left unloaded while the ads were off; loaded when they are on again. */
    public static final ArrayList<String> skipped = new ArrayList<String>();
    /** The full-screen ad on screen and its placement. */
    public static AdNetwork showing;
    public static String showingPlacement;
    public static long lastInterstitialTime;

    public static void log(String message) {
        Log.logLevel("AdSettings>>> " + message, Log.LOG_LEVEL_AD_MANAGER);
    }

    public static void setListener(AdCallback callback) {
        listener = callback;
    }

    public static void initialize() {
        UnityAd.init();
        ServersideAd.init();
        ServerSideNativeAd.init();
    }

    public static boolean isRewarded(String placement) {
        return placement.startsWith("video");
    }

    public static boolean isNative(String placement) {
        return placement.startsWith("nativeAd");
    }

    /**
     * Starts loading an ad for the placement unless one is loaded or loading.
     */
    public static void preload(final String placement) {
        synchronized (AdSettings.class) {
            if (loaded.containsKey(placement) || loading.contains(placement)) return;
            if (!adsEnabled && !isRewarded(placement)) {
                if (!skipped.contains(placement)) skipped.add(placement);
                return;
            }
            loading.add(placement);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdNetwork ad = load(placement);
                synchronized (AdSettings.class) {
                    loading.remove(placement);
                    if (ad != null) loaded.put(placement, ad);
                }
                log(placement + (ad != null ? " loaded" : " failed to load"));
                if (listener == null) return;
                if (ad != null) {
                    listener.runInBackground(placement);
                } else {
                    listener.startThreadTask(placement);
                }
            }
        }, "AdLoad-" + placement).start();
    }

    /**
     * Asks each network for the placement in turn; the first ad it gets, or null.
     */
    public static AdNetwork load(String placement) {
        ArrayList<AdNetwork> networks = new ArrayList<AdNetwork>();
        ArrayList<String> ids = new ArrayList<String>();
        if (isNative(placement)) {
            if (serverUrl != null) {
                networks.add(new ServerSideNativeAd());
                ids.add("serverside");
            }
        } else {
            networks.add(new UnityAd());
            ids.add((String) AppContextHolder.adConfig.get("unity_" + placement));
            if (serverUrl != null) {
                networks.add(new ServersideAd());
                // no advertising id here
                ids.add("0");
            }
        }
        for (int i = 0; i < networks.size(); i++) {
            AdNetwork ad = networks.get(i);
            try {
                if (ad.cacheAd(placement, ids.get(i))) {
                    if (ad instanceof AdClass) ((AdClass) ad).ready = true;
                    return ad;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ad.destroy();
        }
        return null;
    }

    public static synchronized boolean isReady(String placement) {
        if (!loaded.containsKey(placement)) return false;
        if (isRewarded(placement)) return true;
        if (!adsEnabled) return false;
        return isNative(placement) || System.currentTimeMillis() - lastInterstitialTime >= adInterval * 1000L;
    }

    public static synchronized boolean isLoading(String placement) {
        return loading.contains(placement);
    }

    /**
     * Shows the placement's ad. A full-screen ad ends in onReturnFromAd; when there is none to
     * show, the listener hears at once that it is over. A native ad is only counted as seen.
     */
    public static void show(final String placement) {
        final AdNetwork ad;
        synchronized (AdSettings.class) {
            ad = isReady(placement) ? loaded.remove(placement) : null;
            if (ad != null && !isNative(placement)) {
                showing = ad;
                showingPlacement = placement;
            }
        }
        if (isNative(placement)) {
            if (ad != null) ad.showAd(placement);
            return;
        }
        if (ad == null) {
            log("nothing to show for " + placement);
            adEnded(placement, false);
            return;
        }
        log("show " + placement);
        // The check starts only once the UI thread has run the show call.
        final Thread check = new Thread(new Runnable() {
            @Override
            public void run() {
                if (ad.isShown()) {
                    if (!isRewarded(placement)) lastInterstitialTime = System.currentTimeMillis();
                    if (listener != null && showing == ad) listener.onAdShown();
                } else if (finishShowing(ad)) {
                    log(placement + " did not show");
                    adEnded(placement, false);
                }
            }
        }, "AdShow-" + placement);
        PreferenceStore.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ad.showAd(placement);
                    check.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (finishShowing(ad)) adEnded(placement, false);
                }
            }
        });
    }

    /**
     * Clears the ad on screen if it is still ad; false when it had already ended.
     */
    public static synchronized boolean finishShowing(AdNetwork ad) {
        if (showing == null || showing != ad) return false;
        showing = null;
        showingPlacement = null;
        return true;
    }

    /**
     * The full-screen ad on screen was closed.
     */
    public static void onReturnFromAd() {
        AdNetwork ad = showing;
        String placement = showingPlacement;
        if (ad == null || !finishShowing(ad)) return;
        log(placement + " closed");
        ad.destroy();
        adEnded(placement, true);
    }

    /**
     * A rewarded video earns its reward when it was watched; anything else lets the game go on.
     */
    public static void adEnded(String placement, boolean watched) {
        if (listener == null) return;
        if (!isRewarded(placement)) {
            listener.onAdReturned();
        } else if (watched) {
            listener.onAdRequested();
        } else {
            listener.onAdRewardReady();
        }
    }

    /**
     * The player came back from a tapped native ad.
     */
    public static void onReturnFromNativeAd() {
        if (listener != null) listener.onAdStarted();
    }

    /**
     * The ads are removed: interstitials and native ads are dropped and no more are loaded until
     * the ads are on again.
     */
    public static void disableAds() {
        ArrayList<AdNetwork> dropped = new ArrayList<AdNetwork>();
        synchronized (AdSettings.class) {
            adsEnabled = false;
            for (Object key : loaded.keys()) {
                if (isRewarded((String) key)) continue;
                dropped.add(loaded.remove((String) key));
                if (!skipped.contains(key)) skipped.add((String) key);
            }
        }
        for (AdNetwork ad : dropped) ad.destroy();
        log("ads disabled");
    }

    public static void enableAds() {
        ArrayList<String> again;
        synchronized (AdSettings.class) {
            adsEnabled = true;
            again = new ArrayList<String>(skipped);
            skipped.clear();
        }
        log("ads enabled");
        for (String placement : again) preload(placement);
    }
}
