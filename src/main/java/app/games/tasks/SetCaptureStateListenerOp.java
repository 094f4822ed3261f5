/*
 * Registers a capture-overlay state listener with the service. It passes a ListenerHolder to zze
 * and completes the Void task with null once that call returns.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.games.VideosClient;
import com.google.android.gms.games.internal.zzbl;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.video.Videos;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SetCaptureStateListenerOp extends zzbl<Videos.CaptureOverlayStateListener> {
    /**
     * This holder is separate from the one given to the superclass, and it is the one handed to
     * zze.
     */
    public final ListenerHolder listenerHolder;

    public SetCaptureStateListenerOp(VideosClient client, ListenerHolder holder, ListenerHolder listenerHolder) {
        // The first holder goes only to the zzbl constructor, and this class does not keep its own
        // reference to it.
        super(holder);
        this.listenerHolder = listenerHolder;
    }

    @Override
    public final void zzc(zzg service, TaskCompletionSource<Void> source) throws RemoteException, SecurityException {
        // A RemoteException or SecurityException from zze propagates, so the task result below is
        // not set.
        service.zze(this.listenerHolder);
        source.setResult(null);
    }
}
