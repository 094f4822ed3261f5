package com.google.android.gms.games.multiplayer.realtime;

// Stand-in for a Play Games real-time room; handed along, no member is used here.
public interface Room {
}
