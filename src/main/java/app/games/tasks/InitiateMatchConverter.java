/*
 * Converts an initiate-match result into the TurnBasedMatch it carries, in frozen form, for use as
 * a task value.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

public final class InitiateMatchConverter implements PendingResultUtil.ResultConverter {
    public InitiateMatchConverter() {
    }

    @Override
    public final Object convert(Result result) {
        TurnBasedMatch match;
        TurnBasedMultiplayer.InitiateMatchResult initiateMatchResult = (TurnBasedMultiplayer.InitiateMatchResult) result;
        // Short-circuit || means getMatch() is called only on a non-null result; a null result and
        // a result without a match both give null.
        if (initiateMatchResult == null || (match = initiateMatchResult.getMatch()) == null) {
            return null;
        }
        // freeze() runs only after both null checks pass, so the caller gets the frozen form
        // rather than the live match.
        return (TurnBasedMatch) match.freeze();
    }
}
