package app.zenvadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.consent.AppContextHolder;
import app.consent.ads.AdSettings;
import app.core.AppStorage;
import app.game.GameMain;
import app.game.MainMenu;
import app.game.MenuNavigationTest;
import app.game.PlayerWallet;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.SnapshotsClient;
import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Cloud save and achievements through Play Games, from the launcher. The sign-in screen is the
 * device's: the test opens it and delivers its answer (request 9001).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class CloudSaveTest {

    @After
    public void signOut() {
        // A signed-in account outlives the activity in this process; the next test starts signed out.
        GpgsManager.account = null;
        ZenvaDexManager.clearClient();
        GoogleSignIn.account = null;
        SnapshotsClient.saved.clear();
        AppContextHolder.config.remove("gpgs_enabled");
        // Unflushed writes outlive the test's preferences; the synced ones must not reach the next test.
        AppStorage.cache.clear();
    }

    /** Boots a returning player with Play Games on and a cloud save of 5000 fruits, ads removed; signs in. */
    static GameHost bootAndSignIn(boolean signedIn) {
        AppContextHolder.config.put("gpgs_enabled", "true");
        SnapshotsClient.saved.put("gameKVStorage", "{\"STORE_FRUIT_COUNT\":\"5000\",\"ADS_REMOVED\":\"TRUE\"}".getBytes());
        GameHost host = MenuNavigationTest.boot();
        if (signedIn) {
            GoogleSignIn.account = new GoogleSignInAccount("player1", "player1@example.com");
        }
        Intent signIn = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        host.launcher.startActivityForResult(signIn, 9001);
        shadowOf(host.launcher).receiveResult(signIn, signedIn ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
        host.frames(60);
        return host;
    }

    /** Opens the menu's settings and taps the achievements button, whose animation then acts. */
    static void tapAchievements(GameHost host) {
        int[] settings = MenuNavigationTest.find(MainMenu.instance.moreButtonMap, "settingbox");
        host.tap(settings[0], settings[1]);
        host.frames(60);
        int[] achievements = MenuNavigationTest.find(MainMenu.instance.moreButtonMap, "achivementbox");
        host.tap(achievements[0], achievements[1]);
        host.frames(90);
    }

    /** J47 signed out: nothing is read from the cloud, no achievements are asked for, play goes on. */
    @Test
    public void signedOutCloudSaveDoesNothing() {
        int asked = AchievementsClient.intentRequests;
        GameHost host = bootAndSignIn(false);
        tapAchievements(host);
        assertEquals(GpgsManager.SignInState.SIGNED_OUT, GpgsManager.state);
        assertNotEquals("5000", AppStorage.getString("STORE_FRUIT_COUNT"));
        assertEquals(200, PlayerWallet.getFruitCount());
        assertFalse(GameMain.introPlayed);
        assertEquals(asked, AchievementsClient.intentRequests);
        assertEquals("MainMenu", host.screenName());
    }

    /** J47: after sign-in the saved game's values land in storage; its ADS_REMOVED turns ads off. */
    @Test
    public void signedInSnapshotRestoresStorage() {
        bootAndSignIn(true);
        assertEquals("5000", AppStorage.getString("STORE_FRUIT_COUNT"));
        assertEquals(5000, PlayerWallet.getFruitCount());
        assertEquals("TRUE", AppStorage.getString("ADS_REMOVED"));
        assertTrue(GameMain.introPlayed);
        assertFalse(AdSettings.adsEnabled);
    }

    /** J48: the achievements button asks the client for its screen and opens it. */
    @Test
    public void achievementsButtonOpensAchievements() {
        GameHost host = bootAndSignIn(true);
        int asked = AchievementsClient.intentRequests;
        tapAchievements(host);
        assertEquals(asked + 1, AchievementsClient.intentRequests);
        assertEquals(9003, shadowOf(host.launcher).getNextStartedActivityForResult().requestCode);
    }

    /** Signed out again before the saved game opens: the open fails and no sync is reported. */
    @Test
    public void snapshotOpenFailureSyncsNothing() throws InterruptedException {
        AppContextHolder.config.put("gpgs_enabled", "true");
        ZenvaDexManager.reset();
        ZenvaDexManager.executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
        final boolean[] synced = {false};
        CloudSyncManager.setListener(success -> synced[0] = true);
        Thread signIn = new Thread(() -> ZenvaDexManager.onSignedIn(new GoogleSignInAccount("player1", null)));
        signIn.start();
        signIn.join(5000);
        assertFalse(synced[0]);
        assertEquals(null, ZenvaDexManager.getSnapshot());
        assertEquals(ZenvaDexManager.SyncState.IDLE, ZenvaDexManager.state);
    }

    /** A saved game's JSON becomes key/values; its own timestamp is kept unless unreadable. */
    @Test
    public void syncDataParsesSavedGame() throws JSONException {
        SyncData empty = new SyncData("");
        assertEquals(1, empty.getValues().size());
        SyncData saved = new SyncData("{\"LEVEL\":\"7\",\"timestamp\":\"42\"}");
        assertEquals("7", saved.getValues().get("LEVEL"));
        assertEquals(42, saved.timestamp);
        SyncData bad = new SyncData("{\"timestamp\":\"soon\"}");
        assertTrue(bad.timestamp > 42);
        assertEquals("" + bad.timestamp, bad.getValues().get("timestamp"));
    }
}
