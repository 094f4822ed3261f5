/*
 * Delivers a room-left notice through the continuation's listener holder, using a RoomLeftNotifier
 * that reads the room id and config back from that continuation.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class NotifyRoomLeftOp extends zzar<Void> {

    public final RoomJoinContinuation continuation;

    public NotifyRoomLeftOp(RoomJoinContinuation roomJoinContinuation) {
        this.continuation = roomJoinContinuation;
    }

    @Override
    public final void zza(zzg client, TaskCompletionSource<Void> taskCompletionSource) throws RemoteException {
        // The client argument is not used. The null result is set right after handing the notifier
        // to the holder, without waiting for the listener call.
        this.continuation.listenerHolder.notifyListener(new RoomLeftNotifier(this));
        taskCompletionSource.setResult(null);
    }
}
