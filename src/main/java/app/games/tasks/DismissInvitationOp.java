/*
 * Task operation that forwards an invitation id to the service through zzd with 0 as the second
 * argument, then completes the Void task with null after the call returns.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class DismissInvitationOp extends zzar<Void> {
    /**
     * Stored as given and not null-checked here.
     */
    public final String invitationId;

    public DismissInvitationOp(RealTimeMultiplayerClient client, String invitationId) {
        this.invitationId = invitationId;
    }

    @Override
    public final void zza(zzg service, TaskCompletionSource<Void> source) throws RemoteException {
        service.zzd(invitationId, 0);
        // This line is skipped if zzd throws, and the RemoteException propagates instead.
        source.setResult(null);
    }
}
