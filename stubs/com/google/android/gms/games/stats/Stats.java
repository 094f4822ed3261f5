package com.google.android.gms.games.stats;

import com.google.android.gms.common.api.Result;

// Stand-in for Play Games' player stats API: its loaded-stats result (only its status is used).
public interface Stats {

    interface LoadPlayerStatsResult extends Result {
    }
}
