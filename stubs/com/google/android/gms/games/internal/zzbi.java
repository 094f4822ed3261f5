package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;

// Stand-in for Play Games' internal status filter: whether a status counts as success.
public interface zzbi {

    boolean zzb(Status status);
}
