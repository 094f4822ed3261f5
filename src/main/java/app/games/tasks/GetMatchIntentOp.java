/*
 * Carries a player range and an auto-match flag into the service's zza call, then completes the
 * task with the Intent that call returns. The three values are fixed at construction.
 */
package app.games.tasks;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.games.TurnBasedMultiplayerClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GetMatchIntentOp extends zzar<Intent> {
    /**
     * The bounds are stored unvalidated; nothing here checks that minPlayers is no greater than
     * maxPlayers.
     */
    public final int minPlayers;
    public final int maxPlayers;
    public final boolean autoMatch;

    public GetMatchIntentOp(TurnBasedMultiplayerClient client, int minPlayers, int maxPlayers, boolean autoMatch) {
        this.minPlayers = minPlayers;
        this.maxPlayers = maxPlayers;
        this.autoMatch = autoMatch;
    }

    @Override
    public final void zza(zzg service, TaskCompletionSource<Intent> source) throws RemoteException {
        // The arguments go to zza in the order minPlayers, maxPlayers, autoMatch, so a
        // construction with (2, 4, true) calls zza(2, 4, true).
        source.setResult(service.zza(minPlayers, maxPlayers, autoMatch));
    }
}
