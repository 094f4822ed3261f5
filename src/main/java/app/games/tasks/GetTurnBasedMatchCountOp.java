/*
 * Task operation that completes an Integer task with the count returned by the service's zzbz
 * call.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.games.TurnBasedMultiplayerClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GetTurnBasedMatchCountOp extends zzar<Integer> {
    public GetTurnBasedMatchCountOp(TurnBasedMultiplayerClient client) {}

    @Override
    public final void zza(zzg service, TaskCompletionSource<Integer> source) throws RemoteException {
        // The int from zzbz is autoboxed into the Integer result, so the task never holds null
        // from this path.
        source.setResult(service.zzbz());
    }
}
