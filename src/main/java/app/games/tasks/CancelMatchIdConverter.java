/*
 * Turns a turn-based cancel-match result into the id of the cancelled match, which becomes the
 * task's value.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

public final class CancelMatchIdConverter implements PendingResultUtil.ResultConverter {
    public CancelMatchIdConverter() {
    }

    @Override
    public final Object convert(Result result) {
        TurnBasedMultiplayer.CancelMatchResult cancelMatchResult = (TurnBasedMultiplayer.CancelMatchResult) result;
        // A null result yields a null value instead of a NullPointerException on getMatchId().
        if (cancelMatchResult == null) {
            return null;
        }
        return cancelMatchResult.getMatchId();
    }
}
