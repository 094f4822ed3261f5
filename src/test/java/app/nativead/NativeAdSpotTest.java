package app.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.consent.ads.AdSettings;
import app.consent.ads.AdsDevice;

import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import example.ads.HouseAdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J41: the house-ad server's promo spot for the main menu (layer 0).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class NativeAdSpotTest {

    @After
    public void noHouseAds() {
        AdSettings.serverUrl = null;
    }

    /** The spot's animation is drawn in the menu, its impression is counted, and a tap opens its page. */
    @Test
    public void menuSpotDrawsAndOpens() throws Exception {
        HouseAdServer server = new HouseAdServer();
        AdsDevice.beforeStart(server.url);
        GameHost host = new GameHost();
        host.frames(400);
        assertEquals("MainMenu", host.screenName());
        final NativeAdController spot = NativeAdController.instance;
        assertTrue("drawn", spot.visible);
        assertTrue("impression counted", server.requests.contains("/beacon"));
        int[] ad = AdsDevice.pixelIn(p -> spot.hitArea.hasTextAt(p.x, p.y));
        assertNotNull("the spot is on screen", ad);
        AdsDevice.nextActivity();
        host.tap(ad[0], ad[1]);
        Intent page = AdsDevice.nextActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(server.url + "/files/webview.php", page.getDataString());
        assertEquals("MainMenu", host.screenName());
        server.stop();
    }
}
