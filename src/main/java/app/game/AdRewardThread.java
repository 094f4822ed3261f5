/*
 * Runs once on its own thread. It polls until the app is initialized, then decides what a
 * just-finished ad should grant by testing shared static flags in a fixed priority order: an ad
 * shown during play, a pending screen, a rewarded ad screen, a TV ad, a revive, a bounding prompt,
 * and finally a plain watch-video reward. Only the first matching branch runs. The two
 * early-return branches skip the final reset of dialogShown.
 */
package app.game;

import app.core.GameApp;
import app.core.PlatformService;
import app.core.TextResolver;
import app.nativead.GameManager;
import app.text.LocaleManager;

/**
 * Waits until the app is initialized, then applies the outcome of the ad that was shown.
 */
public class AdRewardThread extends Thread
{
    public final GameMain activity;

    public AdRewardThread(GameMain activity) { this.activity = activity; }

    /**
     * Polls every 2 ms with no timeout, so the thread waits as long as GameApp.initialized stays
     * false; all reward logic below assumes initialization has finished.
     */
    @Override
    public void run() // Applies the outcome of the finished ad
    {
        while (!GameApp.initialized) PlatformService.sleepMillis(2);

        // This is checked first, so an in-play video outcome beats every other flag: the player is
        // left with exactly one life and the level restarts.
        if (GameScreen.adVideoPlaying)
        {
            GameScreen.adVideoPlaying = false;

            if (GameScreen.instance != null)
            {
                GameScreen.instance.lives = 1;
                GameScreen.instance.restartLevel();
            }
            return;
        }
        // A pending screen is only finished; no reward is paid on this path.
        if (GameMain.pendingScreen != null) { GameMain.pendingScreen.finish(); return; }

        // The reward equals the current attemptCount, which this branch leaves unchanged, unlike
        // the revive branch, which doubles it.
        if (GameMain.activeAdScreen != null && GameMain.activeAdScreen.rewarded && GameScreen.instance != null)
        {
            int value = GameScreen.instance.attemptCount;
            // The platform tag stays "NA" and the source is the plain screen name unless the
            // current screen is a GameScreen; a screen named X in state Y gives the source
            // "watchAd_X_Y".
            String dummyPlateFormName = "NA";
            String fullScreenName = "";
            String screenName;
            try {
                screenName = GameManager.currentScreen.screenName;

                if (GameManager.currentScreen instanceof GameScreen) {
                    fullScreenName = screenName + "_" + GameScreen.getScreenName(GameScreen.getState());
                    dummyPlateFormName = GameMain.getVersionString();
                    screenName = fullScreenName;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // On any failure, such as no current screen, the tag falls back to fullScreenName,
                // which is empty unless the suffix was already built, giving just "watchAd_".
                screenName = fullScreenName;
            }
            ShopManager.applyItem(value, "watchAd_"+screenName, dummyPlateFormName);

            PlatformService.showAlert("Thank You", LocaleManager.translate("You received")+" "+value+" "+LocaleManager.translate("Fruits"));
            // Paying the ad reward also sets canRespawn, which opens the revive branch on a later
            // run.
            if (GameScreen.instance != null) GameScreen.instance.canRespawn = true;
        }
        else if (RandomTvEntity.tvAdPlaying)
        {
            // The TV ad is marked as skipped as well as stopped before play resumes.
            RandomTvEntity.tvAdPlaying = false;
            RandomTvEntity.adSkipped = true;

            if (GameScreen.instance != null)
            {
                GameScreen.instance.resumeAfterAd();
            }
            else RandomTvEntity.tvAdPlaying = false;
        } else if (GameScreen.instance != null && GameScreen.instance.canRespawn) {
            // Worked case: an attemptCount of 50 pays 50 fruits and saves the wallet, then doubles
            // to 100, so each later revive pays twice the previous one.
            PlayerWallet.addFruits(GameScreen.instance.attemptCount, "ScreenGamePlayRevive", GameMain.getVersionString());
            PlayerWallet.saveFruits();

            PlatformService.showAlert("Congrats!!!", LocaleManager.translate("You received") + " " + GameScreen.instance.attemptCount + " " + LocaleManager.translate("more fruits"));
            GameScreen.instance.attemptCount *= 2;
        } else if (GameScreen.instance != null && GameScreen.instance.isBoundingShown) {
            // Closing the bounding prompt grants one extra life and increments pauseFrames.
            GameScreen.instance.isBoundingShown = false;
            GameScreen.instance.pauseFrames++;
            GameScreen.instance.lives++;
        } else {
            // The fallback amount is parsed from the localized watchVideoReward text, which
            // defaults to GameConstants.maxStars; non-numeric text makes parseInt throw, ending
            // the thread before any reward.
            int value = Integer.parseInt(TextResolver.localize("watchVideoReward", GameConstants.maxStars+""));
            String dummyPlateFormName = "NA";
            String fullScreenName = "";
            String screenName;
            try {
                screenName = GameManager.currentScreen.screenName;

                if (GameManager.currentScreen instanceof GameScreen) {
                    fullScreenName = screenName + "_" + GameScreen.getScreenName(GameScreen.getState());
                    dummyPlateFormName = GameMain.getVersionString();
                    screenName = fullScreenName;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                screenName = fullScreenName;
            }
            ShopManager.applyItem(value, "watchAd_"+screenName, dummyPlateFormName);
            PlatformService.showAlert("Thank You", LocaleManager.translate("You received")+" "+value+" "+LocaleManager.translate("Fruits"));
            if (GameScreen.instance != null) GameScreen.instance.canRespawn = true;
        }

        // Reached by every branch except the two that return early.
        if (GameScreen.instance != null) GameScreen.instance.dialogShown = false;
    }
}
