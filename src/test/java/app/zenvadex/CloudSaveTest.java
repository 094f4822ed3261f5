package app.zenvadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;

import app.consent.AppContextHolder;
import app.consent.ads.AdSettings;
import app.core.AppStorage;
import app.game.GameMain;
import app.game.MainMenu;
import app.game.MenuNavigationTest;
import app.game.PlayerWallet;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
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
 * Cloud save and achievements through Play Games, from the launcher: the start asks for sign-in,
 * and the host opens the sign-in screen and delivers its answer (request 9001), as Android does.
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
        SignInActivity.failure = null;
        SnapshotsClient.saved.clear();
        // snapshotOpenFailureSyncsNothing turns Play Games on through this key. Removing it keeps
        // that from reaching other tests.
        AppContextHolder.config.remove("gpgs_enabled");
        // Unflushed writes outlive the test's preferences; the synced ones must not reach the next test.
        AppStorage.cache.clear();
    }

    /** Boots a returning player with a cloud save of 5000 fruits, ads removed; the player signs in. */
    static GameHost bootAndSignIn() {
        // The cloud save holds string values keyed like local storage. The snapshot is stored as
        // the JSON's bytes.
        SnapshotsClient.saved.put("gameKVStorage", "{\"STORE_FRUIT_COUNT\":\"5000\",\"ADS_REMOVED\":\"TRUE\"}".getBytes());
        GameHost host = MenuNavigationTest.boot();
        // The boot asked for sign-in, and this answers it on the sign-in screen.
        pickAccount(host);
        return host;
    }

    /** Android opens the sign-in screen the start asked for; the player taps the device's account there. */
    static void pickAccount(GameHost host) {
        // Settling lets the sign-in activity start before top() is read.
        host.settle();
        Button account = ((SignInActivity) host.top()).accountButton;
        int[] at = new int[2];
        account.getLocationOnScreen(at);
        // Taps the middle of the account button.
        host.tap(at[0] + account.getWidth() / 2, at[1] + account.getHeight() / 2);
        // Settling delivers the sign-in result to the launcher.
        host.settle();
        // These frames let the saved game load and apply after sign-in.
        host.frames(60);
    }

    /** Opens the menu's settings and taps the achievements button, whose animation then acts. */
    static void tapAchievements(GameHost host) {
        int[] settings = MenuNavigationTest.find(MainMenu.instance.moreButtonMap, "settingbox");
        host.tap(settings[0], settings[1]);
        // The settings must be open before the achievements box is on screen.
        host.frames(60);
        int[] achievements = MenuNavigationTest.find(MainMenu.instance.moreButtonMap, "achivementbox");
        host.tap(achievements[0], achievements[1]);
        host.frames(90);
    }

    /** A start signs in with the device's account through the sign-in screen; the cloud save is made. */
    @Test
    public void startSignsInAndWritesCloudSave() {
        GameHost host = MenuNavigationTest.boot();
        pickAccount(host);
        // After the answer is delivered, the launcher is on top again.
        assertEquals(host.launcher, host.top());
        assertEquals(GpgsManager.SignInState.SIGNED_IN, GpgsManager.state);
        assertEquals(SignInActivity.deviceAccount.email, GpgsManager.getAccount().email);
        // A signed-in start writes its save to the cloud.
        assertTrue(SnapshotsClient.saved.containsKey("gameKVStorage"));
    }

    /** A failed sign-in: its message shows, nothing is read from the cloud, no achievements are asked for. */
    @Test
    public void failedSignInShowsMessageAndStaysSignedOut() {
        // The sign-in screen answers with this status instead of the account.
        SignInActivity.failure = new Status(CommonStatusCodes.NETWORK_ERROR, "A network error occurred");
        // Taken before boot, so any achievements request made during the test would show.
        int asked = AchievementsClient.intentRequests;
        GameHost host = bootAndSignIn();
        assertEquals("A network error occurred", shadowOf((AlertDialog) GameHost.dialog()).getMessage());
        // Back closes the error dialog so the menu can be tapped.
        host.back();
        tapAchievements(host);
        assertEquals(GpgsManager.SignInState.SIGNED_OUT, GpgsManager.state);
        // The cloud's 5000 never reaches storage, and the wallet keeps its local 200.
        assertNotEquals("5000", AppStorage.getString("STORE_FRUIT_COUNT"));
        assertEquals(200, PlayerWallet.getFruitCount());
        assertFalse(GameMain.introPlayed);
        assertEquals(asked, AchievementsClient.intentRequests);
        assertEquals("MainMenu", host.screenName());
    }

    /** After sign-in the saved game's values land in storage; its ADS_REMOVED turns ads off. */
    @Test
    public void signedInSnapshotRestoresStorage() {
        bootAndSignIn();
        assertEquals("5000", AppStorage.getString("STORE_FRUIT_COUNT"));
        assertEquals(5000, PlayerWallet.getFruitCount());
        assertEquals("TRUE", AppStorage.getString("ADS_REMOVED"));
        assertTrue(GameMain.introPlayed);
        // ADS_REMOVED "TRUE" from the cloud save turns ads off.
        assertFalse(AdSettings.adsEnabled);
    }

    /** The achievements button asks the client for its screen and opens it. */
    @Test
    public void achievementsButtonOpensAchievements() {
        GameHost host = bootAndSignIn();
        // Taken after sign-in, so only the tap's request is counted.
        int asked = AchievementsClient.intentRequests;
        tapAchievements(host);
        assertEquals(asked + 1, AchievementsClient.intentRequests);
        // The achievements screen is started for a result with request code 9003.
        assertEquals(9003, shadowOf(host.launcher).getNextStartedActivityForResult().requestCode);
    }

    /** Signed out again before the saved game opens: the open fails and no sync is reported. */
    @Test
    public void snapshotOpenFailureSyncsNothing() throws InterruptedException {
        AppContextHolder.config.put("gpgs_enabled", "true");
        ZenvaDexManager.reset();
        // The manager gets its own two-thread pool after the reset, so its work can run in this
        // test.
        ZenvaDexManager.executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
        final boolean[] synced = {false};
        // The listener is only called if a sync is reported.
        CloudSyncManager.setListener(success -> synced[0] = true);
        // Sign-in runs on its own thread, and the join has a 5-second limit, so a call that blocks
        // cannot hang the test.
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
        // An empty string is not an error: it yields one value.
        SyncData empty = new SyncData("");
        assertEquals(1, empty.getValues().size());
        SyncData saved = new SyncData("{\"LEVEL\":\"7\",\"timestamp\":\"42\"}");
        assertEquals("7", saved.getValues().get("LEVEL"));
        assertEquals(42, saved.timestamp);
        // An unreadable timestamp is replaced by a fresh one, which is also written back into the
        // values.
        SyncData bad = new SyncData("{\"timestamp\":\"soon\"}");
        assertTrue(bad.timestamp > 42);
        assertEquals("" + bad.timestamp, bad.getValues().get("timestamp"));
    }
}
