/*
 * Takes the DataHolder from a snapshot commit reply, wraps it in a zzg.M result and hands that to
 * the inherited a method.
 */
package games.api.callbacks;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.snapshot.Snapshots;

public final class CommitSnapshotCallback extends zzg.o<Snapshots.CommitSnapshotResult>
{
    public CommitSnapshotCallback(BaseImplementation.ResultHolder holder)
    {
        super(holder);
    }

    @Override
    public void zzah(DataHolder holder)
    {
        // No status is extracted here; the whole holder goes into the result.
        this.a(new zzg.M(holder));
    }
}
