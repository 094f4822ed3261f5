package com.google.android.gms.games;

import com.google.android.gms.common.data.DataBuffer;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

// Stand-in for Play Games' leaderboards client: its type and the scores it hands back.
public class LeaderboardsClient {

    /** A leaderboard and some of its scores. */
    public static class LeaderboardScores {
        public final Leaderboard leaderboard;
        public final DataBuffer<LeaderboardScore> scores;

        public LeaderboardScores(Leaderboard leaderboard, DataBuffer<LeaderboardScore> scores) {
            this.leaderboard = leaderboard;
            this.scores = scores;
        }
    }
}
