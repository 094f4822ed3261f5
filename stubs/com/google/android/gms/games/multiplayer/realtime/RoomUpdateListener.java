package com.google.android.gms.games.multiplayer.realtime;

// Stand-in for Play Games' listener for a room's own updates: its leaving.
public interface RoomUpdateListener {

    void onLeftRoom(int statusCode, String roomId);
}
