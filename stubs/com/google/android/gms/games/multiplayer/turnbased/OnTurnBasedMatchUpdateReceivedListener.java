package com.google.android.gms.games.multiplayer.turnbased;

// Stand-in for Play Games' listener for turn-based matches coming and going.
public interface OnTurnBasedMatchUpdateReceivedListener {

    void onTurnBasedMatchReceived(TurnBasedMatch match);

    void onTurnBasedMatchRemoved(String matchId);
}
