/*
 * Releases the LeaderboardBuffer held by a leaderboard metadata result, and skips the call when
 * the result has no buffer.
 */
package app.games.tasks;

import com.google.android.gms.games.internal.zzbj;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class LeaderboardBufferReleaser implements zzbj {
    public LeaderboardBufferReleaser() {
    }

    @Override
    public final void zza(Object result) {
        // The cast is unchecked at compile time, so an object of another type throws
        // ClassCastException here.
        Leaderboards.LeaderboardMetadataResult leaderboardMetadataResult = (Leaderboards.LeaderboardMetadataResult) result;
        if (leaderboardMetadataResult.getLeaderboards() != null) {
            leaderboardMetadataResult.getLeaderboards().release();
        }
    }
}
