package com.google.android.gms.internal.games;

// Stand-in for a Play Games internal provider of a zzed.
public abstract class zzef {

    public abstract zzed zzba();
}
