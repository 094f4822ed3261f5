/*
 * Unwraps a load-snapshots result into its snapshot buffer, or returns null for a null result. The
 * buffer is handed on unreleased.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.snapshot.Snapshots;

public final class SnapshotsListConverter implements PendingResultUtil.ResultConverter {
   @Override
   public final Object convert(Result result) {
      Snapshots.LoadSnapshotsResult loadSnapshotsResult = (Snapshots.LoadSnapshotsResult) result;
      return loadSnapshotsResult == null ? null : loadSnapshotsResult.getSnapshots();
   }
}
