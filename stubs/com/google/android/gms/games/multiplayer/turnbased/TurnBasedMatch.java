package com.google.android.gms.games.multiplayer.turnbased;

// Stand-in for a Play Games turn-based match: only its frozen copy is used here.
public interface TurnBasedMatch {

    TurnBasedMatch freeze();
}
