/*
 * Task operation that sends a match id to the service's zzb and completes the Void task with null
 * once the call returns.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.games.TurnBasedMultiplayerClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class DismissMatchOp extends zzar<Void> {
    public final String matchId;

    public DismissMatchOp(TurnBasedMultiplayerClient client, String matchId) {
        this.matchId = matchId;
    }

    @Override
    public final void zza(zzg service, TaskCompletionSource<Void> source) throws RemoteException {
        // This is the same zzb call used for declining an invitation, but with 1 instead of 0 as
        // the second argument.
        service.zzb(matchId, 1);
        // This line is reached only if zzb does not throw.
        source.setResult(null);
    }
}
