/*
 * Holds one RealTimeMessage and delivers it to a RealTimeMessageReceivedListener's
 * onRealTimeMessageReceived each time accept runs.
 */
package games.api.callbacks;

import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;

public final class RealTimeMessageReceivedNotifier implements zzg.p
{
    public final RealTimeMessage message;

    public RealTimeMessageReceivedNotifier(RealTimeMessage message)
    {
        this.message = message;
    }

    /**
     * Every call passes the same message object; an argument of another type throws
     * ClassCastException at the cast.
     */
    @Override
    public void accept(Object o)
    {
        ((RealTimeMessageReceivedListener) o)
                .onRealTimeMessageReceived(this.message);
    }
}
