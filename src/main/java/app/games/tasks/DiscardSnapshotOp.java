/*
 * Hands the stored snapshot to client.zza, then completes the Void task with null. The
 * SnapshotsClient argument is not kept.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class DiscardSnapshotOp extends zzar<Void> {

    public final Snapshot snapshot;

    public DiscardSnapshotOp(SnapshotsClient snapshotsClient, Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public final void zza(zzg client, TaskCompletionSource<Void> taskCompletionSource) throws RemoteException {
        client.zza(this.snapshot);
        // If client.zza throws, this line is skipped and the task source gets no result.
        taskCompletionSource.setResult(null);
    }
}
