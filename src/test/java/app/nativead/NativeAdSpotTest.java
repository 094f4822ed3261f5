package app.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import app.consent.ads.AdSettings;
import app.consent.ads.AdsDevice;
import app.game.GameMain;

import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import example.ads.HouseAdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The house-ad server's promo spots, the main menu's (layer 0) and the level picker's web view (layer 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class NativeAdSpotTest {

    @After
    public void noHouseAds() {
        // The house-ad server URL is static and outlives the test. Nulling it leaves later tests
        // in this process without house ads.
        AdSettings.serverUrl = null;
    }

    /** The spot's animation is drawn in the menu, its impression is counted, and a tap opens its page. */
    @Test
    public void menuSpotDrawsAndOpens() throws Exception {
        HouseAdServer server = new HouseAdServer();
        // The server URL is given before the host is built, so the first start-up already asks
        // this server for its spot.
        AdsDevice.beforeStart(server.url);
        GameHost host = new GameHost();
        // 400 frames give the menu time to load, fetch and draw the spot before it is checked.
        host.frames(400);
        assertEquals("MainMenu", host.screenName());
        final NativeAdController spot = NativeAdController.instance;
        assertTrue("drawn", spot.visible);
        assertTrue("impression counted", server.requests.contains("/beacon"));
        int[] ad = AdsDevice.pixelIn(p -> spot.hitArea.hasTextAt(p.x, p.y));
        assertNotNull("the spot is on screen", ad);
        // This drains any activity already started, so the call after the tap returns the one the
        // tap opened.
        AdsDevice.nextActivity();
        host.tap(ad[0], ad[1]);
        Intent page = AdsDevice.nextActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(server.url + "/files/webview.php", page.getDataString());
        // The page opens as its own activity, and the game stays on the menu.
        assertEquals("MainMenu", host.screenName());
        server.stop();
    }

    /**
     * The level picker's web-view spot puts its page at the spot's place (560, 300), 200 by 128; a tap on the
     * page follows its link, and a tap on the spot's close square hides the page.
     */
    @Test
    public void levelPickerWebSpotSitsAtItsPlaceAndAnswersTaps() throws Exception {
        HouseAdServer server = new HouseAdServer();
        AdsDevice.beforeStart(server.url);
        GameHost host = new GameHost();
        host.frames(400);
        // The assertion below shows this lands on the level picker, whose web-view spot then
        // loads.
        GameMain.switchViewWithAd(606);
        host.frames(100);
        assertEquals("LevelSelectView", host.screenName());
        WebView page = host.webView();
        assertNotNull("the page is on show", page);
        int[] at = new int[2];
        page.getLocationOnScreen(at);
        // The four values are joined into one string, so a failure shows all of them at once.
        assertEquals("560 300 200x128", at[0] + " " + at[1] + " " + page.getWidth() + "x" + page.getHeight());
        AdsDevice.nextActivity();
        // The middle of the page: 560 + 200/2 = 660 and 300 + 128/2 = 364.
        host.tap(660, 364);
        Intent link = AdsDevice.nextActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store", link.getDataString());
        // Just outside the page's top-right corner (760, 300). The close square sits there, not on
        // the page.
        host.tap(776, 284);
        assertNull("closed", host.webView());
        assertEquals("LevelSelectView", host.screenName());
        server.stop();
    }
}
