/*
 * Maps a failed open-snapshot status to an ApiException. Status code 26572 with a snapshot that
 * has metadata becomes a SnapshotContentUnavailableApiException carrying the frozen metadata;
 * every other case goes to ApiExceptionUtil.fromStatus.
 */
package app.games.tasks;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.internal.zzbg;
import com.google.android.gms.games.snapshot.Snapshots;

public final class OpenSnapshotExceptionMapper implements zzbg {
    public OpenSnapshotExceptionMapper() {
    }

    @Override
    public final ApiException zza(Status status, Object result) {
        Snapshots.OpenSnapshotResult openSnapshotResult = (Snapshots.OpenSnapshotResult) result;
        // The checks run left to right, so getMetadata() is called only when the code matches and
        // a snapshot exists; for example, code 26572 with a null snapshot falls back to
        // fromStatus.
        if (status.getStatusCode() != 26572 || openSnapshotResult.getSnapshot() == null || openSnapshotResult.getSnapshot().getMetadata() == null) {
            return ApiExceptionUtil.fromStatus(status);
        }
        return new SnapshotsClient.SnapshotContentUnavailableApiException(status, openSnapshotResult.getSnapshot().getMetadata().freeze());
    }
}
