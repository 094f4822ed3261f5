/*
 * Task operation that completes an Intent task with the result of the service's zzbr call. It
 * carries no state of its own.
 */
package app.games.tasks;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GetPlayerSearchIntentOp extends zzar<Intent> {
    public GetPlayerSearchIntentOp(PlayersClient client) {}

    @Override
    public final void zza(zzg service, TaskCompletionSource<Intent> source) throws RemoteException {
        // A RemoteException from zzbr propagates out of zza, and the task is left uncompleted
        // here.
        source.setResult(service.zzbr());
    }
}
