/*
 * Reduces a leaderboard metadata result to its first leaderboard in frozen form. convert delegates
 * to the static helper, so both entry points behave the same way and callers never get a buffer
 * they must manage.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class LeaderboardFirstConverter implements PendingResultUtil.ResultConverter {
    // Frozen copy of the first leaderboard; the buffer is released on every path.
    public static Leaderboard firstLeaderboard(Leaderboards.LeaderboardMetadataResult leaderboardMetadataResult) {
        // Returns before any buffer is fetched, so the try and finally blocks are not entered for
        // a null result.
        if (leaderboardMetadataResult == null) {
            return null;
        }
        LeaderboardBuffer leaderboardBuffer = leaderboardMetadataResult.getLeaderboards();
        try {
            // A missing buffer and an empty one (count 0) both give null; with three entries, only
            // index 0 is read.
            if (leaderboardBuffer != null && leaderboardBuffer.getCount() > 0) {
                return ((Leaderboard) leaderboardBuffer.get(0)).freeze();
            }
            return null;
        } finally {
            // The finally block runs after the return value is computed, so freeze() has already
            // finished when release() is called.
            if (leaderboardBuffer != null) {
                leaderboardBuffer.release();
            }
        }
    }

    public LeaderboardFirstConverter() {
    }

    @Override
    public final Object convert(Result result) {
        return firstLeaderboard((Leaderboards.LeaderboardMetadataResult) result);
    }
}
