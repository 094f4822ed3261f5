/*
 * Requests an Intent from the games client for one leaderboard id and a given time span, with -1
 * fixed as the third argument.
 */
package app.games.tasks;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LeaderboardIntentOpByCollection extends zzar<Intent> {
    public final String leaderboardId;
    /**
     * Stored as passed; its value is not checked here.
     */
    public final int timeSpan;

    public LeaderboardIntentOpByCollection(LeaderboardsClient leaderboardsClient, String leaderboardId, int timeSpan) {
        this.leaderboardId = leaderboardId;
        this.timeSpan = timeSpan;
    }

    @Override
    public final void zza(zzg gamesClient, TaskCompletionSource<Intent> taskCompletionSource) throws RemoteException {
        // The last position is always -1, whereas LeaderboardIntentOpByRange forwards a
        // caller-chosen value there.
        taskCompletionSource.setResult(gamesClient.zza(this.leaderboardId, this.timeSpan, -1));
    }
}
