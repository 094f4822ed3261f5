package com.google.android.gms.games.snapshot;

// Stand-in for an opened Play Games saved game: its name and contents (no metadata is kept).
public class Snapshot {
    public final String name;
    public final SnapshotContents contents;

    public Snapshot(String name, byte[] contents) {
        this.name = name;
        this.contents = new SnapshotContents(contents);
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }

    /** A copy that outlives this one. */
    public Snapshot freeze() {
        return new Snapshot(name, contents.bytes.clone());
    }

    /**
     * Always null here, unlike Play Games.
     */
    public SnapshotMetadata getMetadata() {
        return null;
    }
}
