/*
 * Holds a player id and, when accept runs, reports it to a RoomStatusUpdateListener's
 * onP2PConnected.
 */
package games.api.callbacks;

import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

public final class P2PConnectedNotifier implements zzg.p
{
    public final String playerId;

    public P2PConnectedNotifier(String playerId)
    {
        this.playerId = playerId;
    }

    /**
     * Any argument that is not a RoomStatusUpdateListener fails the cast with ClassCastException.
     */
    @Override
    public void accept(Object o)
    {
        ((RoomStatusUpdateListener) o).onP2PConnected(this.playerId);
    }
}
