/*
 * Task operation that completes a String task with the value returned by the service's zza(true)
 * call. The constructor stores nothing.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GetCurrentPlayerIdOp extends zzar<String> {
    public GetCurrentPlayerIdOp(PlayersClient client) {}

    @Override
    public final void zza(zzg service, TaskCompletionSource<String> source) throws RemoteException {
        // The true argument is fixed, and this class offers no way to pass false.
        source.setResult(service.zza(true));
    }
}
