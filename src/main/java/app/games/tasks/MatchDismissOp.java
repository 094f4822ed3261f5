/*
 * Sends a match id to the games client's zzd with a fixed second argument of 1, then completes the
 * task with null.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.games.TurnBasedMultiplayerClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class MatchDismissOp extends zzar<Void> {
    public final String matchId;

    public MatchDismissOp(TurnBasedMultiplayerClient turnBasedMultiplayerClient, String matchId) {
        this.matchId = matchId;
    }

    @Override
    public final void zza(zzg gamesClient, TaskCompletionSource<Void> taskCompletionSource) throws RemoteException {
        gamesClient.zzd(this.matchId, 1);
        // Reached only if zzd returns normally; a RemoteException skips it, so this method sets no
        // result in that case.
        taskCompletionSource.setResult(null);
    }
}
