package com.google.android.gms.games.snapshot;

// Stand-in for a Play Games saved game's metadata: only its frozen copy is used here.
public interface SnapshotMetadata {

    SnapshotMetadata freeze();
}
