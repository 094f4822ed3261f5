/*
 * Requests room creation through client.zzc. The first listener holder goes to the zzbl
 * superclass, and the second holder and the room config are kept for zzc. The multiplayer client
 * argument is not stored.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.internal.zzbl;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.zzg;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class CreateRoomOp extends zzbl<zzg> {
    public final RoomConfig roomConfig;
    public final ListenerHolder roomListenerHolder;

    public CreateRoomOp(RealTimeMultiplayerClient realTimeMultiplayerClient, ListenerHolder listenerHolder, ListenerHolder listenerHolder2, RoomConfig roomConfig) {
        super(listenerHolder);
        this.roomListenerHolder = listenerHolder2;
        this.roomConfig = roomConfig;
    }

    @Override
    public final void zzc(com.google.android.gms.games.internal.zzg client, TaskCompletionSource<Void> taskCompletionSource) throws RemoteException, SecurityException {
        // This one room holder is passed in all three listener positions of client.zzc.
        ListenerHolder listenerHolder = this.roomListenerHolder;
        client.zzc(listenerHolder, listenerHolder, listenerHolder, this.roomConfig);
        // The Void task completes with null only after client.zzc returns; a RemoteException or
        // SecurityException leaves it unset.
        taskCompletionSource.setResult(null);
    }
}
