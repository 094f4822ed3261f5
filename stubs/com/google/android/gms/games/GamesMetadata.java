package com.google.android.gms.games;

import com.google.android.gms.common.api.Result;

// Stand-in for Play Games' game metadata API: its loaded-games result.
public interface GamesMetadata {

    interface LoadGamesResult extends Result {
        GameBuffer getGames();
    }
}
