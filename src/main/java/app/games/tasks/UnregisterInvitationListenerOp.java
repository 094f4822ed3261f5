/*
 * The first listener holder goes to the zzbl superclass and the second is kept. zzc passes that
 * second holder to client.zza and completes the Void task with null. The InvitationsClient
 * argument is not stored.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.games.InvitationsClient;
import com.google.android.gms.games.internal.zzbl;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class UnregisterInvitationListenerOp extends zzbl<OnInvitationReceivedListener> {

    public final ListenerHolder invitationListenerHolder;

    public UnregisterInvitationListenerOp(InvitationsClient invitationsClient, ListenerHolder listenerHolder, ListenerHolder listenerHolder2) {
        super(listenerHolder);
        this.invitationListenerHolder = listenerHolder2;
    }

    @Override
    public final void zzc(zzg client, TaskCompletionSource<Void> taskCompletionSource) throws RemoteException, SecurityException {
        client.zza(this.invitationListenerHolder);
        // Skipped when client.zza throws a RemoteException or SecurityException.
        taskCompletionSource.setResult(null);
    }
}
