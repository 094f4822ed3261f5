/*
 * Converts a leave-match result into the frozen TurnBasedMatch it carries, or null when the result
 * or its match is null. Unlike LeaveMatchConverter, it does return the match.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

public final class LeaveMatchResultConverter implements PendingResultUtil.ResultConverter {
    public LeaveMatchResultConverter() {
    }

    @Override
    public final Object convert(Result result) {
        TurnBasedMatch match;
        TurnBasedMultiplayer.LeaveMatchResult leaveMatchResult = (TurnBasedMultiplayer.LeaveMatchResult) result;
        // Short-circuit && means getMatch() runs only on a non-null result, and the assigned match
        // is tested before freeze().
        if (leaveMatchResult != null && (match = leaveMatchResult.getMatch()) != null) {
            return (TurnBasedMatch) match.freeze();
        }
        return null;
    }
}
