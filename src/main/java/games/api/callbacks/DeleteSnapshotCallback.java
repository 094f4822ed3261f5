/*
 * Passes a delete-snapshot reply, a status code plus a snapshot id, as a zzg.L result to the
 * inherited a method.
 */
package games.api.callbacks;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.snapshot.Snapshots;

public final class DeleteSnapshotCallback extends zzg.o<Snapshots.DeleteSnapshotResult>
{
    public DeleteSnapshotCallback(BaseImplementation.ResultHolder holder)
    {
        super(holder);
    }

    @Override
    public void zzd(int statusCode, String snapshotId)
    {
        // The raw int code goes into zzg.L unconverted; no Status is built here.
        this.a(new zzg.L(statusCode, snapshotId));
    }
}
