// Stand-in for the Unity Ads SDK 3.x: no ad network here, so it never initializes and no ad is ever ready.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {

    public enum UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR }

    public enum FinishState { ERROR }

    static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
        listener = unityAdsListener;
        if (listener != null) listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "Unity Ads is not available");
    }

    public static boolean isInitialized() {
        return false;
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
        if (listener == null) return;
        listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "No ad ready for " + placementId);
        listener.onUnityAdsFinish(placementId, FinishState.ERROR);
    }
}
