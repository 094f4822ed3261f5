/*
 * Completes a Game task with whatever client.zzbg returns, fetched synchronously in zza. The
 * GamesMetadataClient argument is not kept.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.games.Game;
import com.google.android.gms.games.GamesMetadataClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GetGameOp extends zzar<Game> {
   public GetGameOp(GamesMetadataClient gamesMetadataClient) {
   }

   @Override
   public final void zza(zzg client, TaskCompletionSource<Game> taskCompletionSource) throws RemoteException {
      // A RemoteException from zzbg prevents setResult from running.
      taskCompletionSource.setResult(client.zzbg());
   }
}
