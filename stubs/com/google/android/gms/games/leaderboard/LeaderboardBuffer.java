package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataBuffer;

// Stand-in for Play Games' buffer of leaderboards.
public interface LeaderboardBuffer extends DataBuffer<Leaderboard> {
}
