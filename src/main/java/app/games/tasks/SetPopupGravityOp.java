/*
 * Forwards the stored gravity int to client.zzm and completes the Void task with null once that
 * call returns. The GamesClient argument is not kept.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SetPopupGravityOp extends zzar<Void> {

    public final int gravity;

    public SetPopupGravityOp(GamesClient gamesClient, int i) {
        this.gravity = i;
    }

    @Override
    public final void zza(zzg client, TaskCompletionSource<Void> taskCompletionSource) throws RemoteException {
        client.zzm(this.gravity);
        // Not reached if zzm throws.
        taskCompletionSource.setResult(null);
    }
}
