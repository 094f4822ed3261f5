/*
 * Wraps the Unity Ads SDK as an ad network. cacheAd checks the config keys, registers this object
 * with UnityAdsAdapter, initializes the SDK when it is not yet initialized and polls up to ten
 * seconds for the placement to become ready. SDK callbacks update the loading, failed and shown
 * flags; on finish the object unregisters from the activity listener list and notifies the return
 * listener. showAd shows the stored placement, and isShown waits a configured delay before
 * reporting the static shown flag.
 */
package com.taltavik.riextensions.admanager.implementations;

import android.app.Activity;

import app.consent.AppContextHolder;
import app.consent.ActivityListener;
import app.consent.ads.AdNetwork;
import app.consent.ads.AdSettings;
import app.core.KeyedStore;
import app.core.Log;
import app.consent.util.PreferenceStore;

import com.taltavik.riextensions.admanager.implementations.utils.UnityAdsAdapter;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAd extends AdNetwork implements ActivityListener, IUnityAdsListener {

    /**
     * Static and shared by every instance; showAd clears it and onUnityAdsStart sets it.
     */
    public static boolean shown;
    public static boolean initialized;
    public boolean loading = false;
    public boolean failed = false;
    public String spotId = null;
    public boolean destroyed = false;

    public static void log(String msg) {
        Log.log("UnityAdInterstitial>>> " + msg);
    }

    public static void init() {
        log("unity ad init");
        initialized = false;
        shown = false;
    }


    /**
     * s is the key for the spot config and the adapter listener, s1 the placement polled and
     * stored; the key checks return false with loading still true.
     */
    @Override
    public boolean cacheAd(String s, String s1) {

        if (!PreferenceStore.canLoadAds()) {
            return false;
        }
        loading = true;

        if (AppContextHolder.adConfig.get("unity_key") == null) {
            log("unity_key not found");
            return false;
        }

        if (AppContextHolder.adConfig.get("unity_" + s) == null) {
            log("unity spot id not found");
            return false;
        }

        log("Unity about to cache " + s);
        UnityAdsAdapter.addListener(s, this);


        try {
            // The SDK is initialized only if it reports not initialized; an exception marks this
            // load failed through onAdFailed.
            if (!UnityAds.isInitialized()) {
                UnityAds.initialize((Activity) AppContextHolder.activity, (String) AppContextHolder.adConfig.get("unity_key"), UnityAdsAdapter.getListener(), false);
                initialized = true;
            }
        } catch (Exception e) {
            onAdFailed();
        }
        // Blocks the calling thread for up to ten one-second sleeps; a placement ready after three
        // seconds ends the loop on the third check.
        for (int i = 0; i < 10; i++) {
            PreferenceStore.sleep(1000);
            if (UnityAds.isReady(s1)) {
                break;
            }
        }
        // failed can be set by an SDK error callback during the wait, which fails the load even if
        // the placement reports ready.
        if (failed || !UnityAds.isReady(s1)) {
            log("Unity ads not ready for spot" + s);
            return false;
        } else {
            // Registered as an activity listener only on success; onClosed removes it.
            AppContextHolder.listeners.add(this);
            spotId = s1;
            return true;
        }
    }

    @Override
    public boolean isShown() {
        // The delay gives onUnityAdsStart time to set shown before it is read.
        PreferenceStore.sleep(AppContextHolder.adShowDelay);
        return shown;
    }

    public void notifyShown() {
        if (AdSettings.listener != null) {
            AdSettings.listener.onAdShown();
        }
    }

    public final void onAdClosed() {
        log("unity ad closed");
        onClosed();
    }

    public final void onAdFailed() {
        log("unity ad failed to load");
        loading = false;
        failed = true;
    }

    public final void onAdLoaded() {
        log("unity ad loaded");
        loading = false;
        failed = false;
    }

    public final void onAdShown() {
        log("unity ad shown");
        shown = true;
        notifyShown();
    }

    /**
     * After destroy the object still unregisters but skips the return notification.
     */
    public void onClosed() {
        AppContextHolder.listeners.remove(this);
        if (!destroyed) {
            if (AdSettings.listener != null)
                AdSettings.onReturnFromAd();
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        log("onUnityAdsError(" + unityAdsError + "," + s + ")");
        onAdFailed();
        KeyedStore data = new KeyedStore();
        data.put("unity ad error", unityAdsError);
        data.put("unity ad error string", s);
    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        onAdClosed();
    }

    @Override
    public void onUnityAdsReady(String s) {
        log("onUnityAdsReady(" + s + ")");
        onAdLoaded();
    }

    @Override
    public void onUnityAdsStart(String s) {
        onAdShown();
    }

    @Override
    public void showAd(String tag) {
        shown = false;
        UnityAds.show((Activity) AppContextHolder.activity, spotId);
    }

    /**
     * Setting failed makes a cacheAd still polling return false, and destroyed suppresses the
     * return notification in onClosed.
     */
    @Override
    public synchronized void destroy() {
        destroyed = true;
        loading = false;
        failed = true;
    }

    /**
     * The ActivityListener lifecycle hooks below do nothing.
     */
    @Override
    public void onResume(Object obj) {

    }

    @Override
    public void onPause(Object obj) {

    }

    @Override
    public void onRestart(Object obj) {

    }

    @Override
    public void onDestroy(Object obj) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object obj) {
    }
}
