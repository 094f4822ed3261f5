/*
 * Completes an Intent task with the value of client.zzc, called with the stored minimum, maximum
 * and auto-match flag. The multiplayer client argument is not kept.
 */
package app.games.tasks;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class WaitingRoomIntentOp extends zzar<Intent> {
    public final boolean allowAutoMatch;
    public final int maxPlayers;
    public final int minPlayers;

    public WaitingRoomIntentOp(RealTimeMultiplayerClient realTimeMultiplayerClient, int i, int i2, boolean z) {
        this.minPlayers = i;
        this.maxPlayers = i2;
        this.allowAutoMatch = z;
    }

    @Override
    public final void zza(zzg client, TaskCompletionSource<Intent> taskCompletionSource) throws RemoteException {
        // The arguments follow the constructor order i, i2, z. Swapping the two ints on either
        // side changes which bound client.zzc receives.
        taskCompletionSource.setResult(client.zzc(this.minPlayers, this.maxPlayers, this.allowAutoMatch));
    }
}
