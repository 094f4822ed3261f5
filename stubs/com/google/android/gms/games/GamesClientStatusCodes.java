package com.google.android.gms.games;

import com.google.android.gms.common.api.Status;

// Stand-in for Play Games' client status codes: the status of a code; the service's codes are taken as they come.
public final class GamesClientStatusCodes {

    private GamesClientStatusCodes() {
    }

    public static Status zza(int statusCode) {
        return new Status(statusCode);
    }

    /** The client code for a code of the service: here, the same code. */
    public static int zzb(int statusCode) {
        return statusCode;
    }
}
