/*
 * Requests an Intent for a single leaderboard id, sending -1 in both remaining positions of the
 * same three-argument zza that the other leaderboard intent operations use.
 */
package app.games.tasks;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LeaderboardIntentOpById extends zzar<Intent> {
    public final String leaderboardId;

    public LeaderboardIntentOpById(LeaderboardsClient leaderboardsClient, String leaderboardId) {
        this.leaderboardId = leaderboardId;
    }

    @Override
    public final void zza(zzg gamesClient, TaskCompletionSource<Intent> taskCompletionSource) throws RemoteException {
        // Example: id "board" becomes zza("board", -1, -1), and the Intent returned becomes the
        // task's value.
        taskCompletionSource.setResult(gamesClient.zza(this.leaderboardId, -1, -1));
    }
}
