/*
 * Calls onLeftRoom with status 0 and the continuation's room id on the holder's listener. If
 * delivery fails, it calls the same method on the room config's update callback.
 */
package app.games.tasks;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.games.multiplayer.realtime.zzg;

public final class RoomLeftNotifier implements ListenerHolder.Notifier {

    public final NotifyRoomLeftOp parent;

    public RoomLeftNotifier(NotifyRoomLeftOp notifyRoomLeftOp) {
        this.parent = notifyRoomLeftOp;
    }

    @Override
    public final void notifyListener(Object listener) {
        ((zzg) listener).onLeftRoom(0, this.parent.continuation.roomId);
    }

    @Override
    public final void onNotifyListenerFailed() {
        // The fallback sends the same arguments, through the room config instead of the holder.
        this.parent.continuation.roomConfig.getRoomUpdateCallback().onLeftRoom(0, this.parent.continuation.roomId);
    }
}
