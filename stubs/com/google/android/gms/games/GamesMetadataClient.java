package com.google.android.gms.games;

// Stand-in for Play Games' game metadata client: only its type is used here (the calls made for it don't read it).
public class GamesMetadataClient {
}
