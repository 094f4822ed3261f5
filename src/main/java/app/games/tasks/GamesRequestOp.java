/*
 * Runs a Games.c_2 request by casting the connected client to zzg and calling zzb, passing the
 * request object itself.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.zzg;

public final class GamesRequestOp extends Games.c_2 {
    public GamesRequestOp(GoogleApiClient googleApiClient) {
        super(googleApiClient, null);
    }

    @Override
    public final void doExecute(Api.AnyClient anyClient) throws RemoteException {
        ((zzg) anyClient).zzb(this);
    }
}
