/*
 * Holds a leaderboard id, a long score and a tag, and passes them to the games client's
 * four-argument zza with null as the first argument.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SubmitScoreOp extends zzar<Void> {
    public final String leaderboardId;
    public final long score;
    /**
     * Forwarded without checks; a null tag produces the same call that SubmitScoreNoTagOp makes.
     */
    public final String scoreTag;

    public SubmitScoreOp(LeaderboardsClient leaderboardsClient, String leaderboardId, long score, String scoreTag) {
        this.leaderboardId = leaderboardId;
        this.score = score;
        this.scoreTag = scoreTag;
    }

    @Override
    public final void zza(zzg gamesClient, TaskCompletionSource<Void> taskCompletionSource) throws RemoteException {
        gamesClient.zza(null, this.leaderboardId, this.score, this.scoreTag);
    }
}
