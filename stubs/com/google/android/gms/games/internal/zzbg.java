package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

// Stand-in for Play Games' internal mapping of a failed status (and the request's result) to an exception.
public interface zzbg {

    ApiException zza(Status status, Object result);
}
