/*
 * Runs a Games.b_2 request for the stored id by calling zza on the zzg client with the id and this
 * request object.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.zzg;

public final class LoadByIdOp extends Games.b_2 {

    public final String id;

    public LoadByIdOp(GoogleApiClient googleApiClient, String str) {
        super(googleApiClient, null);
        this.id = str;
    }

    @Override
    public final void doExecute(Api.AnyClient anyClient) throws RemoteException {
        ((zzg) anyClient).zza(this.id, this);
    }
}
