package com.google.android.gms.games.leaderboard;

// Stand-in for a Play Games leaderboard: only its frozen copy is used here.
public interface Leaderboard {

    Leaderboard freeze();
}
