package com.google.android.gms.games;

// Stand-in for a Play Games player: only its frozen copy is used here.
public interface Player {

    Player freeze();
}
