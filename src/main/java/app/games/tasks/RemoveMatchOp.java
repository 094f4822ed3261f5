/*
 * Task operation that sends a match id to the service's zzc and completes the Void task with null
 * after the call returns.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.games.TurnBasedMultiplayerClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RemoveMatchOp extends zzar<Void> {
    /**
     * Stored as given; there is no null or empty check.
     */
    public final String matchId;

    public RemoveMatchOp(TurnBasedMultiplayerClient client, String matchId) {
        this.matchId = matchId;
    }

    @Override
    public final void zza(zzg service, TaskCompletionSource<Void> source) throws RemoteException {
        service.zzc(matchId);
        // This line is not reached if zzc throws; the RemoteException propagates and the task is
        // not completed here.
        source.setResult(null);
    }
}
