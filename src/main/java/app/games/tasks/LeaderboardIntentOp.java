/*
 * Operation that asks the games client for an Intent through zzbi() and completes the task with
 * it; it stores no arguments of its own.
 */
package app.games.tasks;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LeaderboardIntentOp extends zzar<Intent> {
    public LeaderboardIntentOp(LeaderboardsClient leaderboardsClient) {
    }

    @Override
    public final void zza(zzg gamesClient, TaskCompletionSource<Intent> taskCompletionSource) throws RemoteException {
        // A RemoteException from zzbi() propagates out of zza before setResult is reached.
        taskCompletionSource.setResult(gamesClient.zzbi());
    }
}
