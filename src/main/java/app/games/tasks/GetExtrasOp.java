/*
 * Completes a Bundle task with the value client.zzbb returns during zza. The GamesClient
 * constructor argument is not stored.
 */
package app.games.tasks;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GetExtrasOp extends zzar<Bundle> {
   public GetExtrasOp(GamesClient gamesClient) {
   }

   @Override
   public final void zza(zzg client, TaskCompletionSource<Bundle> taskCompletionSource) throws RemoteException {
      // A RemoteException thrown by zzbb skips setResult, so the task stays unset.
      taskCompletionSource.setResult(client.zzbb());
   }
}
