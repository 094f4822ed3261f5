/*
 * Unwraps a capture-capabilities result into its VideoCapabilities for a task, and passes a null
 * result through as null instead of dereferencing it.
 */
package app.games.tasks;

import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.video.VideoCapabilities;
import com.google.android.gms.games.video.Videos;

public final class CaptureCapabilitiesResultConverter implements PendingResultUtil.ResultConverter<Videos.CaptureCapabilitiesResult, VideoCapabilities> {
    @Override
    public final VideoCapabilities convert(Videos.CaptureCapabilitiesResult captureCapabilitiesResult) {
        Videos.CaptureCapabilitiesResult r = captureCapabilitiesResult;
        // Here a missing result maps to null, not false, so callers must null-check the
        // capabilities they receive.
        if (r == null) {
            return null;
        }
        return r.getCapabilities();
    }
}
