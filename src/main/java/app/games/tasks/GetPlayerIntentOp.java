/*
 * Wraps the given Player in a new PlayerEntity, passes it to the service's zza, and completes the
 * task with the returned Intent.
 */
package app.games.tasks;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GetPlayerIntentOp extends zzar<Intent> {
    /**
     * Held as given; it is converted only when zza runs.
     */
    public final Player player;

    public GetPlayerIntentOp(PlayersClient client, Player player) {
        this.player = player;
    }

    @Override
    public final void zza(zzg service, TaskCompletionSource<Intent> source) throws RemoteException {
        // A new PlayerEntity is built on each call, so any Player implementation can be supplied.
        // A null player reaches the PlayerEntity constructor as is.
        source.setResult(service.zza(new PlayerEntity(this.player)));
    }
}
