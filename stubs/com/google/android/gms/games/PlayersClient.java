package com.google.android.gms.games;

// Stand-in for Play Games' players client: only its type is used here (the calls made for it don't read it).
public class PlayersClient {
}
