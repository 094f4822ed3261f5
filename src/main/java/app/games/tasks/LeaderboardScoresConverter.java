/*
 * Wraps a load-scores result in a LeaderboardsClient.LeaderboardScores that pairs a frozen
 * leaderboard with the scores, or returns null when the result is null.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class LeaderboardScoresConverter implements PendingResultUtil.ResultConverter {
    public LeaderboardScoresConverter() {
    }

    @Override
    public final Object convert(Result result) {
        Leaderboards.LoadScoresResult loadScoresResult = (Leaderboards.LoadScoresResult) result;
        if (loadScoresResult == null) {
            return null;
        }
        // The leaderboard is frozen only when present and is otherwise null; the scores from
        // getScores() are passed through without freezing or release.
        return new LeaderboardsClient.LeaderboardScores(loadScoresResult.getLeaderboard() == null ? null : (Leaderboard) loadScoresResult.getLeaderboard().freeze(), loadScoresResult.getScores());
    }
}
