/*
 * Turns a commit-snapshot result into the frozen SnapshotMetadata it carries.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;

public final class SnapshotMetadataConverter implements PendingResultUtil.ResultConverter {
    public SnapshotMetadataConverter() {
    }

    @Override
    public final Object convert(Result result) {
        SnapshotMetadata metadata;
        Snapshots.CommitSnapshotResult commitSnapshotResult = (Snapshots.CommitSnapshotResult) result;
        // A null result and null metadata both give null; the assignment inside the condition runs
        // only after the result passes its null check, so freeze() is never called on null.
        return (commitSnapshotResult == null || (metadata = commitSnapshotResult.getSnapshotMetadata()) == null) ? null : (SnapshotMetadata) metadata.freeze();
    }
}
