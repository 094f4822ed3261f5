package com.google.android.gms.games.internal;

// Stand-in for a Play Games internal service type; no member is used here.
public interface zzbt {
}
