/*
 * Stores the opened snapshot in ZenvaDexManager and returns its full contents, which fetchSnapshot
 * waits for.
 */
package app.zenvadex;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public final class SnapshotReadContinuation implements
        Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]> {
    public SnapshotReadContinuation() {
    }

    @Override
    public final byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
            throws Exception {
        // If the open failed, getResult throws and fetchSnapshot's await gets an
        // ExecutionException; a conflict result carries no data, which also fails the read.
        ZenvaDexManager.setSnapshot(task.getResult().getData());
        try {
            return ZenvaDexManager.getSnapshot().getSnapshotContents()
                    .readFully();
        } catch (IOException e) {
            // A read error yields null, which fetchSnapshot reports as false.
            return null;
        }
    }
}
