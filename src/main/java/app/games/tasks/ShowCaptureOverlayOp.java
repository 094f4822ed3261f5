/*
 * Calls the service's zzcj and completes a Boolean task with true. The listener key is passed only
 * to the superclass constructor.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.games.VideosClient;
import com.google.android.gms.games.internal.zzbk;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.video.Videos;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ShowCaptureOverlayOp extends zzbk<Videos.CaptureOverlayStateListener> {
    public ShowCaptureOverlayOp(VideosClient client, ListenerHolder.ListenerKey key) {
        super(key);
    }

    @Override
    public final void zzb(zzg service, TaskCompletionSource<Boolean> source) throws RemoteException, SecurityException {
        service.zzcj();
        // The result is always true once zzcj returns. A failure shows up only as a
        // RemoteException or SecurityException thrown out of zzb.
        source.setResult(true);
    }
}
