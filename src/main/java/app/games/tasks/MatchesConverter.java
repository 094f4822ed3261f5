/*
 * Takes the match buffer out of a load-matches result as the task value, or null when the result
 * is null.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

public final class MatchesConverter implements PendingResultUtil.ResultConverter {
    public MatchesConverter() {
    }

    @Override
    public final Object convert(Result result) {
        TurnBasedMultiplayer.LoadMatchesResult loadMatchesResult = (TurnBasedMultiplayer.LoadMatchesResult) result;
        if (loadMatchesResult == null) {
            return null;
        }
        // Returned as is, without freezing; MatchesReleaser releases the buffer of the same result
        // type.
        return loadMatchesResult.getMatches();
    }
}
