/*
 * Converts a load-match result into the frozen TurnBasedMatch it carries. A null result and a
 * result with a null match both yield null, the same rule that InitiateMatchConverter and
 * UpdateMatchConverter apply.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

public final class LoadMatchConverter implements PendingResultUtil.ResultConverter {
    public LoadMatchConverter() {
    }

    @Override
    public final Object convert(Result result) {
        TurnBasedMatch match;
        TurnBasedMultiplayer.LoadMatchResult loadMatchResult = (TurnBasedMultiplayer.LoadMatchResult) result;
        if (loadMatchResult == null || (match = loadMatchResult.getMatch()) == null) {
            return null;
        }
        // Reached only after both null checks pass.
        return (TurnBasedMatch) match.freeze();
    }
}
