/*
 * Task operation that asks the service for capture availability through zzch and completes the
 * Boolean task with the returned value.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.games.VideosClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GetCaptureAvailableOp extends zzar<Boolean> {
    public GetCaptureAvailableOp(VideosClient client) {}

    @Override
    public final void zza(zzg service, TaskCompletionSource<Boolean> source) throws RemoteException {
        // A RemoteException from zzch propagates out of zza, and the task is not completed by this
        // method.
        source.setResult(service.zzch());
    }
}
