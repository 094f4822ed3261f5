package com.google.android.gms.games;

import com.google.android.gms.common.data.DataBuffer;

// Stand-in for Play Games' buffer of games.
public interface GameBuffer extends DataBuffer<Game> {
}
