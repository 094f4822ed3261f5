/*
 * Returns true when the status succeeded or its code equals 5; for example, a failed status with
 * code 4 gives false.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.internal.zzbi;

public final class NotFoundTolerantFilter2 implements zzbi {
    public NotFoundTolerantFilter2() {
    }

    @Override
    public final boolean zzb(Status status) {
        return status.isSuccess() || status.getStatusCode() == 5;
    }
}
