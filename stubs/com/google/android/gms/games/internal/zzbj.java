package com.google.android.gms.games.internal;

// Stand-in for Play Games' internal release of a result once it has been converted.
public interface zzbj {

    void zza(Object result);
}
