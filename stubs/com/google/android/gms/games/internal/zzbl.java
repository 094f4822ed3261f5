package com.google.android.gms.games.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RegisterListenerMethod;
import com.google.android.gms.tasks.TaskCompletionSource;

// Stand-in for Play Games' internal registration of a listener on its games client: the work is zzc.
public abstract class zzbl<L> extends RegisterListenerMethod<zzg, L> {

    public zzbl(ListenerHolder<L> holder) {
        super(holder);
    }

    public abstract void zzc(zzg client, TaskCompletionSource<Void> source) throws RemoteException;

    @Override
    protected void registerListener(zzg client, TaskCompletionSource<Void> source) throws RemoteException {
        zzc(client, source);
    }
}
