package app.consent.ads;

import app.core.KeyedStore;

/**
 * What the game is told about its ads (GameMain implements it; AdSettings.listener holds it).
 */
public interface AdCallback {

    /**
     * A rewarded ad ended without being watched: no reward, the game goes on.
     */
    void onAdRewardReady();

    /**
     * The player came back from a native ad that was tapped.
     */
    void onAdStarted();

    /**
     * A rewarded ad was watched to its end: the reward is due.
     */
    void onAdRequested();

    /**
     * A full-screen ad is on screen.
     */
    void onAdShown();

    /**
     * A full-screen ad closed, or could not be shown; whatever waited for it goes on.
     */
    void onAdReturned();

    /**
     * No ad could be loaded for the placement.
     */
    void startThreadTask(String placement);

    /**
     * An ad was loaded for the placement.
     */
    void runInBackground(String placement);

    /**
     * The ad on screen was tapped; the game has nothing to do then.
     */
    void onNoOp();

    /**
     * A native ad finished loading; params hold its "AdClass" and its "icon" and "image" files.
     */
    void onAdEventLogged(KeyedStore params);
}
