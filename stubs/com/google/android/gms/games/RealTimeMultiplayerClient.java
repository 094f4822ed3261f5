package com.google.android.gms.games;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

// Stand-in for Play Games' real-time multiplayer client: it runs calls on its games client, which never connects here.
public class RealTimeMultiplayerClient {
    public final zzg client = new zzg();

    /** Runs the call on the games client; the task fails with what the call throws. */
    public <T> Task<T> doRead(zzar<T> call) {
        TaskCompletionSource<T> source = new TaskCompletionSource<T>();
        try {
            call.zza(client, source);
        } catch (RemoteException e) {
            source.trySetException(e);
        }
        return source.getTask();
    }

    /** Unregisters the listener under the key: none is registered through this stand-in, so none is removed. */
    public Task<Boolean> doUnregisterEventListener(ListenerHolder.ListenerKey<?> key) {
        return Tasks.forResult(false);
    }
}
