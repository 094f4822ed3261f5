/*
 * Requests an Intent through the games client's zzbl() and completes the task with it; the client
 * argument given to the constructor is not stored.
 */
package app.games.tasks;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.games.TurnBasedMultiplayerClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TurnBasedIntentOp extends zzar<Intent> {
    public TurnBasedIntentOp(TurnBasedMultiplayerClient turnBasedMultiplayerClient) {
    }

    @Override
    public final void zza(zzg gamesClient, TaskCompletionSource<Intent> taskCompletionSource) throws RemoteException {
        // A RemoteException from zzbl() propagates before setResult runs.
        taskCompletionSource.setResult(gamesClient.zzbl());
    }
}
