/*
 * Completes a String task with what client.zzbx returns, read synchronously inside zza. The
 * GamesClient argument is not kept.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GetAccountNameOp extends zzar<String> {
   public GetAccountNameOp(GamesClient gamesClient) {
   }

   @Override
   public final void zza(zzg client, TaskCompletionSource<String> taskCompletionSource) throws RemoteException {
      // A RemoteException from zzbx leaves the task source without a result.
      taskCompletionSource.setResult(client.zzbx());
   }
}
