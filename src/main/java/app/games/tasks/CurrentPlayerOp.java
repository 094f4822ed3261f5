/*
 * Runs against the games client, asks it for the current player through zzbe(), and completes the
 * task with that player.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class CurrentPlayerOp extends zzar<Player> {
    /**
     * The client argument is accepted but not stored, so every instance carries no state.
     */
    public CurrentPlayerOp(PlayersClient playersClient) {
    }

    @Override
    public final void zza(zzg gamesClient, TaskCompletionSource<Player> taskCompletionSource) throws RemoteException {
        // Whatever zzbe() returns, null included, becomes the task's value; a RemoteException
        // propagates out of zza before setResult runs.
        taskCompletionSource.setResult(gamesClient.zzbe());
    }
}
