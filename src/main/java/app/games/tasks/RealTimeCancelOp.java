/*
 * Hands a listener key to the zzbk superclass. zzb makes no client call and only completes the
 * Boolean task with true. The multiplayer client argument is not stored.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.internal.zzbk;
import com.google.android.gms.games.multiplayer.realtime.zzg;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RealTimeCancelOp extends zzbk<zzg> {
    public RealTimeCancelOp(RealTimeMultiplayerClient realTimeMultiplayerClient, ListenerHolder.ListenerKey listenerKey) {
        super(listenerKey);
    }

    @Override
    public final void zzb(com.google.android.gms.games.internal.zzg client, TaskCompletionSource<Boolean> taskCompletionSource) throws RemoteException, SecurityException {
        // True is set unconditionally, so this task never reports false.
        taskCompletionSource.setResult(true);
    }
}
