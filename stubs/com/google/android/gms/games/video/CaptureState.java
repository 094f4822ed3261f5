package com.google.android.gms.games.video;

import android.os.Bundle;

// Stand-in for Play Games' video capture state: the bundle the service sent.
public class CaptureState {
    public final Bundle bundle;

    public CaptureState(Bundle bundle) {
        this.bundle = bundle;
    }

    public static CaptureState zzb(Bundle bundle) {
        return new CaptureState(bundle);
    }
}
