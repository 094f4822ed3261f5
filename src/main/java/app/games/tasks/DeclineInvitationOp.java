/*
 * Task operation that forwards an invitation id to the service through zzb with 0 as the second
 * argument, then completes the Void task with null once that call returns.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class DeclineInvitationOp extends zzar<Void> {
    /**
     * Stored exactly as given; no null check happens before it is sent.
     */
    public final String invitationId;

    public DeclineInvitationOp(RealTimeMultiplayerClient client, String invitationId) {
        this.invitationId = invitationId;
    }

    @Override
    public final void zza(zzg service, TaskCompletionSource<Void> source) throws RemoteException {
        service.zzb(invitationId, 0);
        // This line runs only if zzb returns normally; a RemoteException propagates out of zza
        // without completing the task.
        source.setResult(null);
    }
}
