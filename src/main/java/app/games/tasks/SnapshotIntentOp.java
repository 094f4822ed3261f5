/*
 * Forwards a title, two flags and a count to the games client's four-argument zza, and completes
 * the task with the Intent it returns.
 */
package app.games.tasks;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SnapshotIntentOp extends zzar<Intent> {
    /**
     * Placed last in the zza call; no bounds check is made here.
     */
    public final int count;
    /**
     * The constructor takes title, first flag, second flag and count, and zza sends them in that
     * same order, so swapping the flag arguments swaps them in the call.
     */
    public final boolean firstOption;
    public final boolean secondOption;
    public final String title;

    public SnapshotIntentOp(SnapshotsClient snapshotsClient, String title, boolean firstOption, boolean secondOption, int count) {
        this.title = title;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.count = count;
    }

    @Override
    public final void zza(zzg gamesClient, TaskCompletionSource<Intent> taskCompletionSource) throws RemoteException {
        taskCompletionSource.setResult(gamesClient.zza(this.title, this.firstOption, this.secondOption, this.count));
    }
}
