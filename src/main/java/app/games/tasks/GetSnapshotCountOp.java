/*
 * Completes an Integer task with the value of client.zzcd, read inside zza. The SnapshotsClient
 * constructor argument is not stored.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GetSnapshotCountOp extends zzar<Integer> {
   public GetSnapshotCountOp(SnapshotsClient snapshotsClient) {
   }

   @Override
   public final void zza(zzg client, TaskCompletionSource<Integer> taskCompletionSource) throws RemoteException {
      // A RemoteException from zzcd leaves the task source without a result.
      taskCompletionSource.setResult(client.zzcd());
   }
}
