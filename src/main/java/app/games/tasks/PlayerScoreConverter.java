/*
 * Converts a load-player-score result into the frozen LeaderboardScore it holds, or null when the
 * result is null or has no score.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;

/**
 * Declares no constructor, so Java supplies a public no-argument one, matching how the other
 * converters are created.
 */
public final class PlayerScoreConverter implements PendingResultUtil.ResultConverter {
    @Override
    public final Object convert(Result result) {
        LeaderboardScore score;
        Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult = (Leaderboards.LoadPlayerScoreResult) result;
        return (loadPlayerScoreResult == null || (score = loadPlayerScoreResult.getScore()) == null) ? null : (LeaderboardScore) score.freeze();
    }
}
