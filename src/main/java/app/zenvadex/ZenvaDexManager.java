/*
 * Fetches the player's saved key-value data from a Game Services snapshot. onSignedIn builds a
 * snapshots client for the account and calls fetchSnapshot, which opens the snapshot on the shared
 * executor, waits for the bytes and parses them into syncData, then onSignedIn notifies
 * CloudSyncManager. state keeps a fetch from starting while another runs, and reset must follow
 * GpgsManager.setUp because it copies that pool.
 */
package app.zenvadex;

import android.content.Context;

import app.consent.AppContextHolder;
import app.core.Log;
import app.consent.util.PreferenceStore;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;

public class ZenvaDexManager {

    public static SyncData syncData;
    public static SnapshotsClient snapshotsClient;
    public static ThreadPoolExecutor executor;
    public static com.google.android.gms.games.snapshot.Snapshot snapshot;
    public static GoogleSignInAccount account;
    public static SyncState state;

    enum SyncState {
        IDLE, FETCHING, COMMITING;
    }

    static {
        state = SyncState.IDLE;
    }

    public static Snapshot getSnapshot() {
        return snapshot;
    }

    public static boolean fetchSnapshot() {
        // Fetches start only from IDLE with cloud sync enabled; a rejected call also sets state
        // back to IDLE.
        if (PreferenceStore.isCloudSyncDisabled() || state != SyncState.IDLE) {
            state = SyncState.IDLE;
            return false;
        }
        state = SyncState.FETCHING;
        // No client or account means sign-in has not completed or SignOutTask cleared them.
        if (snapshotsClient == null || account == null) {
            state = SyncState.IDLE;
            return false;
        }
        // true creates the snapshot if it does not exist yet; 3 is passed as the conflict policy.
        Task<SnapshotsClient.DataOrConflict<Snapshot>> openTask = snapshotsClient.open(
                "gameKVStorage", true, 3);
        openTask.addOnFailureListener(executor,
                new SnapshotLoadFailureListener());
        // Failure clears the stored snapshot, completion only logs, and the continuation produces
        // the bytes.
        openTask.addOnCompleteListener(executor, new SnapshotOpenListener());
        Task<byte[]> readTask = openTask.continueWith(executor,
                new SnapshotReadContinuation());
        try {
            // Blocks the calling thread and throws on the main thread, so this runs from
            // SignInSuccessTask on the pool.
            Tasks.await(readTask);
            byte[] read = readTask.getResult();
            if (read != null) {
                // Replaces syncData wholesale; its timestamp comes from the stored "timestamp"
                // value or, when that is absent or unparsable, the current time in seconds.
                syncData = new SyncData(new String(read));
            }
            logDebug("Fetch Snapshot = " + syncData.toString());
            // State is left FETCHING here; onSignedIn sets it back to IDLE after notifying.
            return read != null;
        } catch (JSONException | InterruptedException | ExecutionException e) {
            e.printStackTrace();
            state = SyncState.IDLE;
            return false;
        }
    }

    /**
     * Returns the live map inside syncData, or null when syncData is null.
     */
    public static Map<String, String> getSyncData() {
        try {
            return syncData.getValues();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Prepares a new session: an empty SyncData whose values hold only a current "timestamp"
     * entry, and the pool from GpgsManager.
     */
    public static void reset() {
        state = SyncState.IDLE;
        executor = GpgsManager.executor;
        snapshot = null;
        try {
            syncData = new SyncData("{}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void clearClient() {
        snapshotsClient = null;
        account = null;
    }

    public static Snapshot setSnapshot(Snapshot _snapshot) {
        snapshot = _snapshot;
        return _snapshot;
    }

    public static void log(String msg) {
        logDebug(msg);
    }

    public static void logDebug(String msg) {
        Log.log("<<GameSyncV2>> " + msg);
    }

    public static void onSignedIn(GoogleSignInAccount _account) {
        if (_account != null) {
            account = _account;

            // The client is bound to the current activity and this account.
            ZenvaDexManager.snapshotsClient = Games.getSnapshotsClient(
                    (Context) AppContextHolder.activity, account);
            // The listener hears only about fetches that returned data.
            if (fetchSnapshot()) {
                CloudSyncManager.notifySyncComplete();
                ZenvaDexManager.state = SyncState.IDLE;
            }
        }
    }
}
