/*
 * Built from a listener key that goes to the zzbk superclass. zzb calls client.zzbn and then
 * completes the Boolean task with true. The InvitationsClient argument is not kept.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.games.InvitationsClient;
import com.google.android.gms.games.internal.zzbk;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RegisterInvitationListenerOp extends zzbk<OnInvitationReceivedListener> {
    public RegisterInvitationListenerOp(InvitationsClient invitationsClient, ListenerHolder.ListenerKey listenerKey) {
        super(listenerKey);
    }

    @Override
    public final void zzb(zzg client, TaskCompletionSource<Boolean> taskCompletionSource) throws RemoteException, SecurityException {
        // The true result follows zzbn, so a RemoteException or SecurityException from it leaves
        // the task unset.
        client.zzbn();
        taskCompletionSource.setResult(true);
    }
}
