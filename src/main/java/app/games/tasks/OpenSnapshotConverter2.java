/*
 * Casts an open-snapshot result and returns it unchanged as the task value, with no null check and
 * no freezing; a null result passes through as null.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.snapshot.Snapshots;

public final class OpenSnapshotConverter2 implements PendingResultUtil.ResultConverter {
    public OpenSnapshotConverter2() {
    }

    @Override
    public final Object convert(Result result) {
        return (Snapshots.OpenSnapshotResult) result;
    }
}
