/*
 * Maps an open-snapshot result to a DataOrConflict that holds either frozen data or a conflict, or
 * maps it to null.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots;

public final class OpenSnapshotConverter implements PendingResultUtil.ResultConverter {
   @Override
   public final Object convert(Result result) {
      Snapshots.OpenSnapshotResult openSnapshotResult = (Snapshots.OpenSnapshotResult) result;
      SnapshotsClient.DataOrConflict dataOrConflict = null;
      if (openSnapshotResult != null) {
         // Stays null when the result carries no snapshot; otherwise the frozen copy is used in
         // the branches below.
         Snapshot freeze = null;
         if (openSnapshotResult.getSnapshot() != null) {
            freeze = openSnapshotResult.getSnapshot().freeze();
         }

         // Status 0 yields data only, even when the frozen snapshot is null.
         if (openSnapshotResult.getStatus().getStatusCode() == 0) {
            return new SnapshotsClient.DataOrConflict<>(freeze, null);
         }

         // 4004: the opened snapshot is in conflict
         if (openSnapshotResult.getStatus().getStatusCode() == 4004) {
            SnapshotsClient.SnapshotConflict snapshotConflict = null;
            // If any of the snapshot, conflict id, conflicting snapshot or resolution contents is
            // null, no conflict is built.
            if (!(freeze == null || openSnapshotResult.getConflictId() == null || openSnapshotResult.getConflictingSnapshot() == null || openSnapshotResult.getResolutionSnapshotContents() == null)) {
               snapshotConflict = new SnapshotsClient.SnapshotConflict(freeze, openSnapshotResult.getConflictId(), openSnapshotResult.getConflictingSnapshot().freeze(), openSnapshotResult.getResolutionSnapshotContents());
            }


            if (snapshotConflict != null) {
               return new SnapshotsClient.DataOrConflict<>(null, snapshotConflict);
            }
         }
      }

      // Returns null for a null result, for any status code other than 0 and 4004, and for 4004
      // with a missing conflict part.
      return dataOrConflict;
   }
}
