/*
 * Takes the LeaderboardBuffer out of a leaderboard metadata result as the task value, or null when
 * the result is null.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class LeaderboardBufferConverter implements PendingResultUtil.ResultConverter {
    public LeaderboardBufferConverter() {
    }

    @Override
    public final Object convert(Result result) {
        Leaderboards.LeaderboardMetadataResult leaderboardMetadataResult = (Leaderboards.LeaderboardMetadataResult) result;
        if (leaderboardMetadataResult == null) {
            return null;
        }
        // The buffer is returned as is, not frozen; LeaderboardBufferReleaser is the releaser
        // written for this same result type.
        return leaderboardMetadataResult.getLeaderboards();
    }
}
