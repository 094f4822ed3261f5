/*
 * Returns the score data of a submit-score result as the task value, or null when the result is
 * null, without freezing or wrapping it.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class ScoreDataConverter implements PendingResultUtil.ResultConverter {
    public ScoreDataConverter() {
    }

    @Override
    public final Object convert(Result result) {
        Leaderboards.SubmitScoreResult submitScoreResult = (Leaderboards.SubmitScoreResult) result;
        if (submitScoreResult == null) {
            return null;
        }
        return submitScoreResult.getScoreData();
    }
}
