/*
 * Completes an Intent task with the value client.zzbm returns, fetched synchronously in zza. The
 * InvitationsClient constructor argument is discarded.
 */
package app.games.tasks;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.games.InvitationsClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GetInvitationInboxOp extends zzar<Intent> {
   public GetInvitationInboxOp(InvitationsClient invitationsClient) {
   }

   @Override
   public final void zza(zzg client, TaskCompletionSource<Intent> taskCompletionSource) throws RemoteException {
      // If zzbm throws a RemoteException, the task source receives no result here.
      taskCompletionSource.setResult(client.zzbm());
   }
}
