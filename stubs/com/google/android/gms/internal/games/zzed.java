package com.google.android.gms.internal.games;

// Stand-in for a Play Games internal type that the games client hands out (zzg.N); no member is used here.
public interface zzed {
}
