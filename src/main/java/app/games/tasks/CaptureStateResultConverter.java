/*
 * Extracts the CaptureState carried by a capture-state result so that task-based callers get the
 * state itself.
 */
package app.games.tasks;

import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.video.CaptureState;
import com.google.android.gms.games.video.Videos;

public final class CaptureStateResultConverter implements PendingResultUtil.ResultConverter<Videos.CaptureStateResult, CaptureState> {
    @Override
    public final CaptureState convert(Videos.CaptureStateResult captureStateResult) {
        Videos.CaptureStateResult r = captureStateResult;
        // A null result passes through as null, so callers get null rather than a
        // NullPointerException from getCaptureState.
        if (r == null) {
            return null;
        }
        return r.getCaptureState();
    }
}
