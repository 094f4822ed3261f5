/*
 * Task operation that gets an Intent from the service's zzcf call and delivers it as the task
 * result. The constructor keeps no state.
 */
package app.games.tasks;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.games.VideosClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GetCaptureIntentOp extends zzar<Intent> {
    public GetCaptureIntentOp(VideosClient client) {}

    @Override
    public final void zza(zzg service, TaskCompletionSource<Intent> source) throws RemoteException {
        // The Intent is passed through unchanged, so a null from zzcf becomes a null task result.
        source.setResult(service.zzcf());
    }

}
