/*
 * Adapts a capture-availability result into a Boolean for a task, and treats a missing result as
 * unavailable.
 */
package app.games.tasks;

import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.video.Videos;

public final class CaptureAvailableResultConverter implements PendingResultUtil.ResultConverter<Videos.CaptureAvailableResult, Boolean> {
    @Override
    public final Boolean convert(Videos.CaptureAvailableResult captureAvailableResult) {
        Videos.CaptureAvailableResult r = captureAvailableResult;
        // A null result yields false instead of null, so callers get a non-null Boolean in both
        // branches.
        if (r == null) {
            return false;
        }
        return r.isAvailable();
    }
}
