package com.google.android.gms.games.video;

// Stand-in for Play Games' video capture capabilities; passed along, no member is used here.
public class VideoCapabilities {
}
