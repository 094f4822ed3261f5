/*
 * Registration operation for turn-based match update listeners, built on zzbk with a listener key.
 * When run, it calls zzbp() on the games client and completes the Boolean task with true.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.games.TurnBasedMultiplayerClient;
import com.google.android.gms.games.internal.zzbk;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RegisterMatchUpdateOp extends zzbk<OnTurnBasedMatchUpdateReceivedListener> {
    public RegisterMatchUpdateOp(TurnBasedMultiplayerClient turnBasedMultiplayerClient, ListenerHolder.ListenerKey listenerKey) {
        // Only the key is passed to the superclass; the client argument is not kept.
        super(listenerKey);
    }

    @Override
    public final void zzb(zzg gamesClient, TaskCompletionSource<Boolean> taskCompletionSource) throws RemoteException, SecurityException {
        gamesClient.zzbp();
        // Set only after zzbp() returns; if zzbp() throws, the result stays unset.
        taskCompletionSource.setResult(true);
    }
}
