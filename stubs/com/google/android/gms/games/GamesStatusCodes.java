package com.google.android.gms.games;

import com.google.android.gms.common.api.Status;

// Stand-in for Play Games' status codes: the status of a code the service answered.
public final class GamesStatusCodes {

    private GamesStatusCodes() {
    }

    public static Status zza(int statusCode) {
        return new Status(statusCode);
    }
}
