package com.google.android.gms.games.video;

import com.google.android.gms.common.api.Result;

// Stand-in for Play Games' videos API: its capture results and the capture overlay's listener.
public interface Videos {

    interface CaptureAvailableResult extends Result {
        boolean isAvailable();
    }

    interface CaptureCapabilitiesResult extends Result {
        VideoCapabilities getCapabilities();
    }

    interface CaptureStateResult extends Result {
        CaptureState getCaptureState();
    }

    interface CaptureOverlayStateListener {
        void onCaptureOverlayStateChanged(int overlayState);
    }
}
