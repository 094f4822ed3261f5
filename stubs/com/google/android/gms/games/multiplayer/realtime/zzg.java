package com.google.android.gms.games.multiplayer.realtime;

// Stand-in for Play Games' internal room listener: it hears that a room was left.
public interface zzg {

    void onLeftRoom(int statusCode, String roomId);
}
