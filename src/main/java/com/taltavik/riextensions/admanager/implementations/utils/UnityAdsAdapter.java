package com.taltavik.riextensions.admanager.implementations.utils;

import app.consent.AppContextHolder;
import app.core.KeyedStore;

import com.taltavik.riextensions.admanager.implementations.UnityAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Unity Ads takes one listener for the whole app; this one passes each callback on to the UnityAd
 * of the placement it is about (the adConfig entry "unity_<placement>" names Unity's placement).
 */
public class UnityAdsAdapter implements IUnityAdsListener {

    public static final UnityAdsAdapter instance = new UnityAdsAdapter();
    public static final KeyedStore<String, UnityAd> ads = new KeyedStore<String, UnityAd>();

    public static synchronized void addListener(String placement, UnityAd ad) {
        ads.put(placement, ad);
    }

    public static IUnityAdsListener getListener() {
        return instance;
    }

    /**
     * The UnityAds waiting on Unity's placement id; all of them for null.
     */
    public static synchronized UnityAd[] listenersOf(String placementId) {
        Object[] keys = ads.keys();
        // Sized for every key, so n can never pass its length; the copy below trims it to the n
        // that matched.
        UnityAd[] found = new UnityAd[keys.length];
        int n = 0;
        for (Object key : keys) {
            // A placement with no "unity_" entry in adConfig looks up null, which never equals a
            // non-null id, so its ad hears only the error callback.
            if (placementId == null || placementId.equals(AppContextHolder.adConfig.get("unity_" + key))) {
                found[n++] = ads.get((String) key);
            }
        }
        UnityAd[] result = new UnityAd[n];
        System.arraycopy(found, 0, result, 0, n);
        return result;
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        for (UnityAd ad : listenersOf(placementId)) ad.onUnityAdsReady(placementId);
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        for (UnityAd ad : listenersOf(placementId)) ad.onUnityAdsStart(placementId);
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        for (UnityAd ad : listenersOf(placementId)) ad.onUnityAdsFinish(placementId, finishState);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        // The error callback carries no placement id, so every registered ad hears it.
        for (UnityAd ad : listenersOf(null)) ad.onUnityAdsError(error, message);
    }
}
