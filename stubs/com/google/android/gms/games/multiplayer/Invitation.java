package com.google.android.gms.games.multiplayer;

// Stand-in for a Play Games multiplayer invitation; handed along, no member is used here.
public interface Invitation {
}
