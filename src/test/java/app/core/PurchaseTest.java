package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.billing.BillingManager;
import app.consent.ads.AdsDevice;
import app.game.GameMain;
import app.game.MainMenu;
import app.game.MenuNavigationTest;
import app.game.PlayerWallet;
import app.game.ShopManager;
import app.nativead.ButtonDialog;
import app.nativead.GameManager;
import app.nativead.Sprite;

import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Real-money purchases from the launcher. No "iap_publickey" is configured, so billing never
 * finishes its set-up: a purchase thread waits for it and nothing is granted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class PurchaseTest {

    @After
    public void leaveTvEdition() {
        // The TV launcher's flag and what initGame derives from it are never reset by the game.
        GameMain.skipToGame = false;
        GameMain.skipIntro = false;
        // Unflushed writes outlive the test's preferences.
        AppStorage.cache.clear();
    }

    static void tap(GameHost host, Sprite box) {
        // Picks a screen pixel whose point lies inside the sprite, so the tap lands on it whatever
        // the layout scale.
        int[] pixel = AdsDevice.pixelIn(point -> box.contains((int) point.x, (int) point.y));
        host.tap(pixel[0], pixel[1]);
    }

    /** Purchase threads parked until billing is set up (those of earlier tests stay parked too). */
    static int purchasesWaiting() {
        // Counts threads, not frames: the break makes a thread with PurchaseTask anywhere on its
        // stack count once.
        int waiting = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(PurchaseTask.class.getName())) {
                    waiting++;
                    break;
                }
            }
        }
        return waiting;
    }

    /** Buying Remove Ads from the menu starts a purchase that never completes nor grants. */
    @Test
    public void purchaseWithoutBillingGrantsNothing() {
        GameHost host = MenuNavigationTest.boot();
        // Measured before the tap because parked threads from earlier tests are still alive; only
        // an increase of one is asserted.
        int waiting = purchasesWaiting();
        int[] removeAds = MenuNavigationTest.find(MainMenu.instance.backgroundButtonMap, "removeAdsbox");
        host.tap(removeAds[0], removeAds[1]);
        host.frames(120);
        assertFalse(BillingManager.initialized);
        assertEquals(waiting + 1, purchasesWaiting());
        assertNull(AppStorage.getString("ADS_REMOVED"));
        // The balance the boot leaves is unchanged, since nothing was granted.
        assertEquals(200, PlayerWallet.getFruitCount());
        assertEquals(0, GameManager.currentScreen.children.size());
    }

    /** Ads removed on an earlier run hide the menu's remove-ads button. */
    @Test
    public void removedAdsHideRemoveAdsButton() {
        MenuNavigationTest.boot("ADS_REMOVED", "TRUE");
        assertTrue(GameMain.introPlayed);
        assertTrue(MenuNavigationTest.find(MainMenu.instance.backgroundButtonMap, "shopbox") != null);
        assertNull(MenuNavigationTest.find(MainMenu.instance.backgroundButtonMap, "removeAdsbox"));
    }

    /** In the TV edition, saying Yes to "Buy Full Game" leaves item 40 locked while unpaid. */
    @Test
    public void fullGameStaysLockedUntilBought() {
        // Set before the boot, because the edition is chosen when the game starts; the @After
        // method resets it.
        GameMain.skipToGame = true;
        GameManager.debugMode = false; // no TV remote: isMuted's answer once none is attached
        GameHost host = MenuNavigationTest.boot();
        int waiting = purchasesWaiting();
        tap(host, MainMenu.buyFullGameButton);
        host.frames(60);
        // The confirmation dialog is the first child of the current screen.
        ButtonDialog dialog = (ButtonDialog) GameManager.currentScreen.children.get(0);
        assertEquals("Yes", dialog.buttonLabels[0]);
        tap(host, dialog.buttons[0].hitbox);
        host.frames(120);
        assertEquals(waiting + 1, purchasesWaiting());
        // -1 means item 40 has no purchase recorded.
        assertEquals(-1, ShopManager.getPurchaseCount(40));
        assertEquals(0, GameManager.currentScreen.children.size());
    }

    /** Store response codes become the game's results; anything unknown is a failure. */
    @Test
    public void responseCodesMapToResults() {
        // Pairs line up by index: 3 and 6 share failure 105 with the unknown -1.
        int[] raw = {0, 1, 7, 8, 3, 6, -1};
        int[] mapped = {101, 102, 103, 104, 105, 105, 105};
        for (int i = 0; i < raw.length; i++) {
            assertEquals(mapped[i], BillingManager.mapResponseCode(raw[i]));
        }
        // getResponseText reads this stored code, not the mapped result.
        BillingManager.responseCode = 7;
        assertEquals("RESPONSE_NOT_CONSUMED", IapManager.getResponseText());
        BillingManager.responseCode = 2;
        assertEquals("RESPONSE_FAILED", IapManager.getResponseText());
    }
}
