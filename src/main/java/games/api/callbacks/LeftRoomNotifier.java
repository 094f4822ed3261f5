/*
 * Stores a status code and a room id, and reports both in that order to a RoomUpdateListener's
 * onLeftRoom when accept is called.
 */
package games.api.callbacks;

import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

public final class LeftRoomNotifier implements zzg.p
{
    public final int statusCode;
    public final String roomId;

    public LeftRoomNotifier(int statusCode, String roomId)
    {
        this.statusCode = statusCode;
        this.roomId = roomId;
    }

    /**
     * An argument that is not a RoomUpdateListener fails the cast with ClassCastException.
     */
    @Override
    public void accept(Object o)
    {
        ((RoomUpdateListener) o).onLeftRoom(this.statusCode, this.roomId);
    }
}
