package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.data.DataBuffer;

// Stand-in for Play Games' saved games API: its results.
public interface Snapshots {

    interface OpenSnapshotResult extends Result {
        Snapshot getSnapshot();

        /** The conflict's id, when the opened saved game is in conflict. */
        String getConflictId();

        Snapshot getConflictingSnapshot();

        SnapshotContents getResolutionSnapshotContents();
    }

    interface CommitSnapshotResult extends Result {
        SnapshotMetadata getSnapshotMetadata();
    }

    interface DeleteSnapshotResult extends Result {
        String getSnapshotId();
    }

    interface LoadSnapshotsResult extends Result {
        DataBuffer<SnapshotMetadata> getSnapshots();
    }
}
