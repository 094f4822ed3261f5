/*
 * Boots the game as a returning player, taps the menu's TV button and checks what follows. With a
 * local house-ad server the video activity opens, and closing it pays 200 fruits and shows a
 * "Thank You" dialog. With no server, dropping the active network gives "No Internet Connection",
 * and restoring it gives "No Video". The @After step resets the static server URL so later tests
 * in the same process do not use a server already stopped.
 */
package app.consent.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.game.MainMenu;
import app.game.MathUtil;
import app.game.PlayerWallet;
import app.nativead.GameManager;

import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import example.ads.HouseAdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * The menu's TV button plays a rewarded video; a returning player (more than four levels
 * unlocked) has the button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class RewardedVideoTest {

    @After
    public void noHouseAds() {
        AdSettings.serverUrl = null;
    }

    private static void tapTv(GameHost host) {
        final MainMenu menu = (MainMenu) GameManager.currentScreen;
        // The pixel scan picks the first screen pixel that falls on any label of the TV button's
        // skeleton, so the menu must be current and the button drawn.
        int[] tv = AdsDevice.pixelIn(p -> MathUtil.labelAt(p.x, p.y, menu.adButton.watchAdSkeleton) != null);
        host.tap(tv[0], tv[1]);
    }

    /** A house video watched to its end pays watchVideoReward fruits and says thank you. */
    @Test
    public void watchedVideoPaysFruits() throws Exception {
        HouseAdServer server = new HouseAdServer();
        AdsDevice.beforeStart(server.url);
        // Five unlocked levels is more than four, so the menu offers the TV button.
        AdsDevice.save("unLockedLevels", "5");
        GameHost host = new GameHost();
        // Frames run until the menu is current, since tapTv casts currentScreen to MainMenu.
        host.frames(400);
        int fruits = PlayerWallet.getFruitCount();
        tapTv(host);
        Intent ad = AdsDevice.nextActivity();
        assertNotNull("the video opens", ad);
        // Closing the opened ad activity ends the video; the reward and the dialog arrive over the
        // next frames.
        AdsDevice.openAd(ad).closeButton.performClick();
        host.frames(30);
        // 200 fruits is the watchVideoReward paid for one watched video.
        assertEquals(fruits + 200, PlayerWallet.getFruitCount());
        assertEquals("Thank You|", AdsDevice.dialogs());
        // The server's request log shows the video was fetched from this house-ad server.
        assertTrue(server.requests.contains("/adManager/serverside/ad.php"));
        server.stop();
    }

    /** Offline the player is told to connect; online with no video loaded, that there is none. */
    @Test
    public void noVideoOfflineOrUnfilled() {
        AdsDevice.beforeStart(null);
        AdsDevice.save("unLockedLevels", "5");
        GameHost host = new GameHost();
        host.frames(400);
        // The online NetworkInfo is kept so the network can be restored, and a null active network
        // reads as offline.
        ConnectivityManager connectivity = (ConnectivityManager) host.launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        tapTv(host);
        host.frames(30);
        assertEquals("No Internet Connection|", AdsDevice.dialogs());
        // The dialog is dismissed first so the next tap reaches the TV button and dialogs() lists
        // only the new dialog.
        AdsDevice.tapDialogButton(host);
        host.frames(30);
        network.setActiveNetworkInfo(online);
        tapTv(host);
        host.frames(30);
        // beforeStart(null) set no house-ad server, so no video has loaded even though the device
        // is online.
        assertEquals("No Video|", AdsDevice.dialogs());
    }
}
