package com.google.android.gms.games;

// Stand-in for a Play Games game's metadata: only its frozen copy is used here.
public interface Game {

    Game freeze();
}
