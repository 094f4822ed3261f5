/*
 * Runs one native ad end to end against a local house-ad server. The launcher activity and its
 * root layout are put into AppContextHolder, the ad is preloaded through AdSettings, and the test
 * polls until the listener holds it. It then lays the ad out, clicks its call-to-action, and
 * checks the page intent that starts and the beacon request the server receives.
 */
package com.taltavik.riextensions.admanager.implementations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.consent.AppContextHolder;
import app.consent.ads.AdSettings;
import app.consent.ads.AdsDevice;
import app.consent.ads.HeardCallback;
import app.core.KeyedStore;
import app.nativead.AdSession;

import com.taltavik.newgameproject.R;

import example.ads.HouseAdServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The house-ad server's native ad, loaded for "nativeAd1" as AdSettings has it loaded, laid
 * over the launcher's root layout and tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSideNativeAdTest {

    @Test
    public void nativeAdLoadsAndOpensItsPage() throws Exception {
        HouseAdServer server = new HouseAdServer();
        AdSession.reset();
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(launcher);
        launcher.setContentView(root);
        // layoutAd below is expected to add the ad view to this root, which is why the child count
        // is exactly 1 afterwards.
        AppContextHolder.activity = launcher;
        AppContextHolder.context = launcher;
        AppContextHolder.rootLayout = root;
        AdSettings.serverUrl = server.url;
        HeardCallback game = new HeardCallback();
        AdSettings.setListener(game);

        AdSettings.preload("nativeAd1");
        // Loading is asynchronous, so this polls up to 200 times at 50 ms, about 10 s. It needs
        // both the ad object and the "loaded nativeAd1" message. If time runs out, the loop just
        // ends and the assertions below fail.
        for (int i = 0; i < 200 && !(game.nativeAd != null && game.heard.contains("loaded nativeAd1")); i++) Thread.sleep(50);
        KeyedStore loaded = game.nativeAd;
        // The loaded store carries the ad object itself under "AdClass", next to the downloaded
        // icon and image files.
        ServerSideNativeAd ad = (ServerSideNativeAd) loaded.get("AdClass");
        assertTrue(AdSettings.isReady("nativeAd1"));
        assertTrue(((File) loaded.get("icon")).length() > 0 && ((File) loaded.get("image")).length() > 0);
        assertEquals("House Ad", ((TextView) ad.adView.findViewById(R.id.server_ad_title)).getText().toString());

        ad.layoutAd(100, 300, 0, 0, new KeyedStore(), false);
        assertEquals(1, root.getChildCount());
        // The intent returned here is dropped, so only the one read after the click is checked.
        AdsDevice.nextActivity();
        ad.adView.findViewById(R.id.server_ad_call_to_action).performClick();
        Intent page = AdsDevice.nextActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(server.url + "/files/webview.php", page.getDataString());
        assertTrue(game.heard.contains("started"));
        // The click's beacon reaches the server asynchronously, so this polls up to 100 times at
        // 50 ms, about 5 s.
        for (int i = 0; i < 100 && !server.requests.contains("/beacon"); i++) Thread.sleep(50);
        assertTrue("click counted", server.requests.contains("/beacon"));
        server.stop();
        // serverUrl is static, so it is cleared here to keep it from carrying into later tests.
        AdSettings.serverUrl = null;
    }
}
