/*
 * Completes an Intent task with the Intent client.zzbt returns during zza. The GamesClient
 * constructor argument is not kept.
 */
package app.games.tasks;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GetIntentOp extends zzar<Intent> {
   public GetIntentOp(GamesClient gamesClient) {
   }

   @Override
   public final void zza(zzg client, TaskCompletionSource<Intent> taskCompletionSource) throws RemoteException {
      // A RemoteException from zzbt escapes zza before any result is set.
      taskCompletionSource.setResult(client.zzbt());
   }
}
