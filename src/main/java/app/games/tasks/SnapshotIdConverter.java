/*
 * Turns a delete-snapshot result into the id of the deleted snapshot, or null when the result is
 * null; for a non-null result, whatever getSnapshotId() returns, null included, is passed on.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.snapshot.Snapshots;

public final class SnapshotIdConverter implements PendingResultUtil.ResultConverter {
    public SnapshotIdConverter() {
    }

    @Override
    public final Object convert(Result result) {
        Snapshots.DeleteSnapshotResult deleteSnapshotResult = (Snapshots.DeleteSnapshotResult) result;
        if (deleteSnapshotResult == null) {
            return null;
        }
        return deleteSnapshotResult.getSnapshotId();
    }
}
