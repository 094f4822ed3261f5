/*
 * Converts an update-match result into the frozen TurnBasedMatch it carries, or null when the
 * result or its match is null.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

public final class UpdateMatchConverter implements PendingResultUtil.ResultConverter {
    public UpdateMatchConverter() {
    }

    @Override
    public final Object convert(Result result) {
        TurnBasedMatch match;
        TurnBasedMultiplayer.UpdateMatchResult updateMatchResult = (TurnBasedMultiplayer.UpdateMatchResult) result;
        // getMatch() is evaluated once inside the condition and its value is reused for freeze(),
        // so the result is not queried a second time.
        if (updateMatchResult == null || (match = updateMatchResult.getMatch()) == null) {
            return null;
        }
        return (TurnBasedMatch) match.freeze();
    }
}
