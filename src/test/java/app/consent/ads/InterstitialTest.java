package app.consent.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import app.game.MainMenu;
import app.nativead.GameManager;

import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import example.ads.HouseAdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A new player's Play goes from the menu straight to a level (602), through the "start"
 * interstitial when one is ready.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class InterstitialTest {

    @After
    public void noHouseAds() {
        // serverUrl is static, so it is cleared for later tests in this process.
        AdSettings.serverUrl = null;
    }

    /** The level is entered only once the interstitial is closed. */
    @Test
    public void levelWaitsForTheInterstitial() throws Exception {
        HouseAdServer server = new HouseAdServer();
        AdsDevice.beforeStart(server.url);
        GameHost host = new GameHost();
        // 400 frames bring the game to its main menu.
        host.frames(400);
        // The ads go on when the purchases refresh hears from the store that remove_ads is not
        // owned (ShopManager.onPurchaseStateChanged); billing never sets up here, so this stands in.
        AdSettings.enableAds();
        host.frames(60);
        final MainMenu menu = (MainMenu) GameManager.currentScreen;
        int[] play = AdsDevice.pixelIn(p -> "playbox".equals(menu.backgroundButtonMap.textAt(p.x, p.y)));
        host.tap(play[0], play[1]);
        host.frames(60);
        // While the ad shows there is no screen and the index stays at the menu's 601.
        assertNull("no screen while the ad shows", GameManager.currentScreen);
        assertEquals(601, GameManager.screenIndex);
        assertEquals("start", AdSettings.showingPlacement);
        Intent ad = AdsDevice.nextActivity();
        assertNotNull("the interstitial opens", ad);
        AdsDevice.openAd(ad).closeButton.performClick();
        host.frames(60);
        // The level is entered only after the ad activity is closed.
        assertEquals(602, GameManager.screenIndex);
        server.stop();
    }

    /** With ads removed (ADS_REMOVED saved by a purchase), Play leaves the menu at once, with no ad. */
    @Test
    public void removedAdsChangeTheViewAtOnce() throws Exception {
        HouseAdServer server = new HouseAdServer();
        AdsDevice.beforeStart(server.url);
        AdsDevice.save("ADS_REMOVED", "TRUE");
        GameHost host = new GameHost();
        host.frames(460);
        // Takes the start's sign-in intent off the queue, so the null check below sees only what
        // Play opens.
        AdsDevice.nextActivity(); // the sign-in screen the start asks for
        final MainMenu menu = (MainMenu) GameManager.currentScreen;
        int[] play = AdsDevice.pixelIn(p -> "playbox".equals(menu.backgroundButtonMap.textAt(p.x, p.y)));
        host.tap(play[0], play[1]);
        host.frames(60);
        assertNotEquals(601, GameManager.screenIndex);
        assertNotNull("the next screen shows", GameManager.currentScreen);
        assertNull("no ad opens", AdsDevice.nextActivity());
        AdsDevice.save("ADS_REMOVED", "false");
        server.stop();
    }
}
