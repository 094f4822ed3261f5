/*
 * Holds a removed match's id and reports it to onTurnBasedMatchRemoved on the listener passed to
 * accept.
 */
package games.api.callbacks;

import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;

public final class TurnBasedMatchRemovedNotifier implements zzg.p
{
    public final String matchId;

    public TurnBasedMatchRemovedNotifier(String matchId)
    {
        this.matchId = matchId;
    }

    /**
     * Only the id is kept, not a match object, and the cast requires an
     * OnTurnBasedMatchUpdateReceivedListener.
     */
    @Override
    public void accept(Object o)
    {
        ((OnTurnBasedMatchUpdateReceivedListener) o)
                .onTurnBasedMatchRemoved(this.matchId);
    }
}
