/*
 * Turns a failure Status, together with the object that accompanies it, into an ApiException. One
 * status code produces a match-specific exception that keeps the match; every other code produces
 * a generic one.
 */
package app.games.tasks;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.games.TurnBasedMultiplayerClient;
import com.google.android.gms.games.internal.zzbg;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

public final class MatchOutOfDateExceptionConverter implements zzbg {
    @Override
    public final ApiException zza(Status status, Object o) {
        // The cast runs before the status check, so a non-TurnBasedMatch object throws
        // ClassCastException whatever the code is. A null object casts without error.
        TurnBasedMatch match = (TurnBasedMatch) o;
        // Status code reported when the match is out of date
        if (status.getStatusCode() == 26593) {
            return new TurnBasedMultiplayerClient.MatchOutOfDateApiException(status, match);
        }
        // For any other code the match is dropped, and only the status shapes the exception.
        return ApiExceptionUtil.fromStatus(status);
    }
}
