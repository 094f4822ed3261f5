package com.google.android.gms.games;

import com.google.android.gms.common.api.Result;

// Stand-in for Play Games' players API: its loaded-players result.
public interface Players {

    interface LoadPlayersResult extends Result {
        PlayerBuffer getPlayers();
    }
}
