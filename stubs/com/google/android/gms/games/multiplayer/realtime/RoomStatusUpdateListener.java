package com.google.android.gms.games.multiplayer.realtime;

// Stand-in for Play Games' listener for a room's peers connecting and disconnecting.
public interface RoomStatusUpdateListener {

    void onP2PConnected(String participantId);

    void onP2PDisconnected(String participantId);
}
