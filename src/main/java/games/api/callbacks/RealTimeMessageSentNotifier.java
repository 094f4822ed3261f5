/*
 * Records the outcome of a reliable message send, its status code, token id and recipient id, and
 * reports them to a ReliableMessageSentCallback when accept runs.
 */
package games.api.callbacks;

import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

public final class RealTimeMessageSentNotifier implements zzg.p
{
    public final int statusCode;
    public final int tokenId;
    public final String recipientId;

    public RealTimeMessageSentNotifier(
            int statusCode, int tokenId,
            String recipientId)
    {
        this.statusCode = statusCode;
        this.tokenId = tokenId;
        this.recipientId = recipientId;
    }

    /**
     * Arguments keep the constructor's order: fields built from (2, 7, "p1") give
     * onRealTimeMessageSent(2, 7, "p1"); an argument of another type throws ClassCastException.
     */
    @Override
    public void accept(Object o)
    {
        ((RealTimeMultiplayer.ReliableMessageSentCallback) o)
                .onRealTimeMessageSent(
                        this.statusCode,
                        this.tokenId,
                        this.recipientId
                );
    }
}
