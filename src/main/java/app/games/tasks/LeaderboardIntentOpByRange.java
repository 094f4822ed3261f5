/*
 * Forwards a leaderboard id and two integers to the games client's three-argument zza and
 * completes the task with the Intent it returns. Unlike the ById and ByCollection variants, it
 * fixes no position to -1.
 */
package app.games.tasks;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LeaderboardIntentOpByRange extends zzar<Intent> {
    public final String leaderboardId;
    public final int timeSpan;
    /**
     * Goes in the third position; passing -1 here produces the same call that
     * LeaderboardIntentOpByCollection makes.
     */
    public final int collection;

    public LeaderboardIntentOpByRange(LeaderboardsClient leaderboardsClient, String leaderboardId, int timeSpan, int collection) {
        this.leaderboardId = leaderboardId;
        this.timeSpan = timeSpan;
        this.collection = collection;
    }

    @Override
    public final void zza(zzg gamesClient, TaskCompletionSource<Intent> taskCompletionSource) throws RemoteException {
        taskCompletionSource.setResult(gamesClient.zza(this.leaderboardId, this.timeSpan, this.collection));
    }
}
