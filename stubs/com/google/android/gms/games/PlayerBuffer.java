package com.google.android.gms.games;

import com.google.android.gms.common.data.DataBuffer;

// Stand-in for Play Games' buffer of players.
public interface PlayerBuffer extends DataBuffer<Player> {
}
