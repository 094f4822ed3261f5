/*
 * Passes a listener key to the zzbk superclass. Its zzb leaves the client untouched and completes
 * the Boolean task with true. The RealTimeMultiplayerClient argument is discarded.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.internal.zzbk;
import com.google.android.gms.games.multiplayer.realtime.zzg;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RealTimeListenerRemoveOp extends zzbk<zzg> {
    public RealTimeListenerRemoveOp(RealTimeMultiplayerClient realTimeMultiplayerClient, ListenerHolder.ListenerKey listenerKey) {
        super(listenerKey);
    }

    @Override
    public final void zzb(com.google.android.gms.games.internal.zzg client, TaskCompletionSource<Boolean> taskCompletionSource) throws RemoteException, SecurityException {
        // No condition or client call comes before this, so the result is always true.
        taskCompletionSource.setResult(true);
    }
}
