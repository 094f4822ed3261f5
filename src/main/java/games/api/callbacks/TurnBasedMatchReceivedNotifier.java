/*
 * Holds one TurnBasedMatch and hands it to an OnTurnBasedMatchUpdateReceivedListener's
 * onTurnBasedMatchReceived when accept runs.
 */
package games.api.callbacks;

import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

public final class TurnBasedMatchReceivedNotifier implements zzg.p
{
    public final TurnBasedMatch match;

    public TurnBasedMatchReceivedNotifier(TurnBasedMatch match)
    {
        this.match = match;
    }

    /**
     * The same listener type also receives removals from the removed-match notifier; any other
     * type fails the cast with ClassCastException.
     */
    @Override
    public void accept(Object o)
    {
        ((OnTurnBasedMatchUpdateReceivedListener) o)
                .onTurnBasedMatchReceived(this.match);
    }
}
