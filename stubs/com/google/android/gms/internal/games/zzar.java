package com.google.android.gms.internal.games;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.tasks.TaskCompletionSource;

// Stand-in for Play Games' internal call on its games client: a task call whose work is zza.
public abstract class zzar<T> extends TaskApiCall<zzg, T> {

    public abstract void zza(zzg client, TaskCompletionSource<T> source) throws RemoteException;

    @Override
    protected void doExecute(zzg client, TaskCompletionSource<T> source) throws RemoteException {
        zza(client, source);
    }
}
