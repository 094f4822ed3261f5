/*
 * Status filter that returns true for a successful status or for status code 4004, and false for
 * every other code.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.internal.zzbi;

public final class SuccessOrCode4004Filter implements zzbi {
    public SuccessOrCode4004Filter() {
    }

    @Override
    public final boolean zzb(Status status) {
        return status.isSuccess() || status.getStatusCode() == 4004;
    }
}
