package com.google.android.gms.games.snapshot;

import java.io.IOException;

// Stand-in for the contents of an opened Play Games saved game, held in memory.
public class SnapshotContents {
    public final byte[] bytes;

    public SnapshotContents(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] readFully() throws IOException {
        return bytes.clone();
    }
}
