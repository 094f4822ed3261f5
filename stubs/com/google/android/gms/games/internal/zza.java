package com.google.android.gms.games.internal;

// Stand-in for a Play Games internal provider of a zzbt.
public abstract class zza {

    public abstract zzbt zzaz();
}
