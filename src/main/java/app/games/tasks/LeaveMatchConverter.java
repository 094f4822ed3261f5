/*
 * Converter for leave-match results that returns null for every input; it casts the result but
 * never reads it.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

public final class LeaveMatchConverter implements PendingResultUtil.ResultConverter {
    public LeaveMatchConverter() {
    }

    @Override
    public final Object convert(Result result) {
        // The cast still throws ClassCastException when given a result of another type.
        TurnBasedMultiplayer.LeaveMatchResult leaveMatchResult = (TurnBasedMultiplayer.LeaveMatchResult) result;
        return null;
    }
}
