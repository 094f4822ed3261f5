package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.Result;

// Stand-in for Play Games' achievements API: its loaded-achievements result (only its status is used).
public interface Achievements {

    interface LoadAchievementsResult extends Result {
    }
}
