/*
 * Chains a room-left notice after a task. then starts a NotifyRoomLeftOp through the client's
 * doRead and returns that new task. The stored holder, room id and config are read later by that
 * op and its RoomLeftNotifier.
 */
package app.games.tasks;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class RoomJoinContinuation implements Continuation {
    public final RealTimeMultiplayerClient client;
    public final ListenerHolder listenerHolder;
    public final String roomId;
    public final RoomConfig roomConfig;

    public RoomJoinContinuation(RealTimeMultiplayerClient realTimeMultiplayerClient, ListenerHolder listenerHolder, String str, RoomConfig roomConfig) {
        this.client = realTimeMultiplayerClient;
        this.listenerHolder = listenerHolder;
        this.roomId = str;
        this.roomConfig = roomConfig;
    }

    @Override
    public final Object then(Task task) throws Exception {
        // The incoming task is neither checked nor read, so its outcome does not change what runs
        // here.
        return this.client.doRead(new NotifyRoomLeftOp(this));
    }
}
