package com.google.android.gms.games.leaderboard;

// Stand-in for a Play Games leaderboard score: only its frozen copy is used here.
public interface LeaderboardScore {

    LeaderboardScore freeze();
}
