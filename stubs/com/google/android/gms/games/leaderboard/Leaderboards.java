/*
 * Declares only the result types, none of the real Leaderboards API's calls.
 */
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.data.DataBuffer;

// Stand-in for Play Games' leaderboards API: its results.
public interface Leaderboards {

    interface SubmitScoreResult extends Result {
        ScoreSubmissionData getScoreData();
    }

    interface LeaderboardMetadataResult extends Result {
        LeaderboardBuffer getLeaderboards();
    }

    interface LoadScoresResult extends Result {
        Leaderboard getLeaderboard();

        DataBuffer<LeaderboardScore> getScores();
    }

    interface LoadPlayerScoreResult extends Result {
        LeaderboardScore getScore();
    }
}
