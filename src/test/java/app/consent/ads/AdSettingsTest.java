package app.consent.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.consent.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules AdSettings keeps for the game: what is ready to show, and that the game
 * always hears how a show ended.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSettingsTest {

    private final HeardCallback game = new HeardCallback();

    /** An ad of no network: its show call puts it on screen or it does not. */
    static class Ad extends AdNetwork {
        final boolean comesOnScreen;
        volatile boolean onScreen;

        Ad(boolean comesOnScreen) {
            this.comesOnScreen = comesOnScreen;
        }

        @Override public boolean cacheAd(String placement, String networkId) { return false; }
        @Override public void showAd(String placement) { onScreen = comesOnScreen; }
        @Override public boolean isShown() { return onScreen; }
        @Override public void destroy() { }
    }

    @Before
    public void freshSettings() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        AdSettings.serverUrl = null;
        AdSettings.loaded.clear();
        AdSettings.loading.clear();
        AdSettings.skipped.clear();
        AdSettings.adsEnabled = true;
        AdSettings.showing = null;
        AdSettings.lastInterstitialTime = 0;
        AdSettings.adInterval = 60;
        AdSettings.setListener(game);
    }

    private void waitToHear(String what) throws InterruptedException {
        for (int i = 0; i < 100 && !game.heard.contains(what); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** After an interstitial the next waits adInterval seconds; with the ads off only videos are ready. */
    @Test
    public void interstitialsArePacedAndVideosAlwaysReady() throws Exception {
        AdSettings.loaded.put("start", new Ad(true));
        AdSettings.loaded.put("middle", new Ad(true));
        AdSettings.loaded.put("video1", new Ad(true));
        assertTrue(AdSettings.isReady("start"));
        AdSettings.show("start");
        waitToHear("shown");
        assertFalse("paced", AdSettings.isReady("middle"));
        assertTrue(AdSettings.isReady("video1"));

        AdSettings.lastInterstitialTime = 0;
        AdSettings.disableAds();
        assertFalse(AdSettings.isReady("middle"));
        assertTrue(AdSettings.isReady("video1"));
    }

    /** The show is judged once the UI thread has run its show call, not before. */
    @Test
    public void showIsJudgedAfterTheUiThreadShowsIt() throws Exception {
        AdSettings.loaded.put("start", new Ad(true));
        AdSettings.show("start");
        Thread.sleep(200);
        waitToHear("shown");
        assertTrue(game.heard.contains("shown"));
        assertFalse(game.heard.contains("returned"));
    }

    /** Nothing loaded, or an ad that does not come on screen: the game goes on at once, unpaid. */
    @Test
    public void showsThatFailEndAtOnce() throws Exception {
        AdSettings.show("start");
        assertTrue(game.heard.contains("returned"));
        AdSettings.show("video1");
        assertTrue(game.heard.contains("rewardReady"));

        game.heard.clear();
        AdSettings.loaded.put("video2", new Ad(false));
        AdSettings.show("video2");
        waitToHear("rewardReady");
        assertTrue(game.heard.contains("rewardReady"));
        assertFalse(game.heard.contains("shown") || game.heard.contains("requested"));
    }

    /** A placement asked for while the ads are off is loaded once they are on again. */
    @Test
    public void placementsSkippedWhileOffLoadOnceOn() throws Exception {
        AdSettings.disableAds();
        AdSettings.preload("start");
        assertFalse(AdSettings.isLoading("start"));
        AdSettings.enableAds();
        waitToHear("failed start");
        assertTrue(game.heard.contains("failed start"));
    }
}
