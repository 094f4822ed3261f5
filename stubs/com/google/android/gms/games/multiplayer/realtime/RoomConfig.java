package com.google.android.gms.games.multiplayer.realtime;

// Stand-in for a Play Games room's configuration: the listener for the room's own updates.
public class RoomConfig {
    public final RoomUpdateListener roomUpdateCallback;

    public RoomConfig(RoomUpdateListener roomUpdateCallback) {
        this.roomUpdateCallback = roomUpdateCallback;
    }

    public RoomUpdateListener getRoomUpdateCallback() {
        return roomUpdateCallback;
    }
}
