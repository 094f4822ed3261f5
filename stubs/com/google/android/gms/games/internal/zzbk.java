package com.google.android.gms.games.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.UnregisterListenerMethod;
import com.google.android.gms.tasks.TaskCompletionSource;

// Stand-in for Play Games' internal unregistration of a listener on its games client: the work is zzb.
public abstract class zzbk<L> extends UnregisterListenerMethod<zzg, L> {

    public zzbk(ListenerHolder.ListenerKey<L> key) {
        super(key);
    }

    public abstract void zzb(zzg client, TaskCompletionSource<Boolean> source) throws RemoteException;

    @Override
    protected void unregisterListener(zzg client, TaskCompletionSource<Boolean> source) throws RemoteException {
        zzb(client, source);
    }
}
