/*
 * Unregistration operation for turn-based match update listeners, built on zzbl. It keeps two
 * ListenerHolder references: one goes to the superclass, and the other is passed to the games
 * client's zzc when run, after which the Void task completes with null.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.games.TurnBasedMultiplayerClient;
import com.google.android.gms.games.internal.zzbl;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class UnregisterMatchUpdateOp extends zzbl<OnTurnBasedMatchUpdateReceivedListener> {
    public final ListenerHolder holder;

    public UnregisterMatchUpdateOp(TurnBasedMultiplayerClient turnBasedMultiplayerClient, ListenerHolder listenerHolder, ListenerHolder holder) {
        super(listenerHolder);
        // Stored separately from the holder given to the superclass; the two may differ, and only
        // this one reaches zzc.
        this.holder = holder;
    }

    @Override
    public final void zzc(zzg gamesClient, TaskCompletionSource<Void> taskCompletionSource) throws RemoteException, SecurityException {
        gamesClient.zzc(this.holder);
        // Reached only when zzc returns normally.
        taskCompletionSource.setResult(null);
    }
}
