/*
 * Runs on the sync executor when the snapshot open task ends, whether it succeeded or failed, and
 * only logs whether cloud sync is disabled; the result itself is read by SnapshotReadContinuation.
 */
package app.zenvadex;

import app.consent.util.PreferenceStore;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SnapshotOpenListener implements
        OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>> {
    public SnapshotOpenListener() {
    }

    @Override
    public final void onComplete(
            Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
        ZenvaDexManager.log("onComplete()" + PreferenceStore.isCloudSyncDisabled());
    }
}
