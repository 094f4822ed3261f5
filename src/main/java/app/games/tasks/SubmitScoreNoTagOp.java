/*
 * Submits a leaderboard id and a score through the games client's four-argument zza, with null as
 * both the first argument and the tag.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SubmitScoreNoTagOp extends zzar<Void> {
    public final String leaderboardId;
    public final long score;

    public SubmitScoreNoTagOp(LeaderboardsClient leaderboardsClient, String leaderboardId, long score) {
        this.leaderboardId = leaderboardId;
        this.score = score;
    }

    @Override
    public final void zza(zzg gamesClient, TaskCompletionSource<Void> taskCompletionSource) throws RemoteException {
        // Same call that SubmitScoreOp makes, with the tag fixed to null; the score stays a long
        // throughout, so no narrowing occurs.
        gamesClient.zza(null, this.leaderboardId, this.score, null);
    }
}
