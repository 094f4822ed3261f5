package com.google.android.gms.games.internal;

import android.os.RemoteException;

// Stand-in for the Play Games service as its games client calls it (zzg.getService()): the calls the room code makes.
public interface zzbr {

    /** Leaves the room; the callbacks hear when it is left. */
    void zza(zzb callbacks, String roomId) throws RemoteException;

    /** Sends a message to the room's participants; 0 when it was sent. */
    int zzb(byte[] messageData, String roomId, String[] participantIds) throws RemoteException;
}
