package com.google.android.gms.games.event;

// Stand-in for Play Games' buffer of events; no member is used here.
public interface EventBuffer {
}
