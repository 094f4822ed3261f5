/*
 * Holds one overlay state value and delivers it to the listener given to accept.
 */
package games.api.callbacks;

import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.video.Videos;

public final class CaptureOverlayStateNotifier implements zzg.p
{
    public final int state;

    public CaptureOverlayStateNotifier(int state)
    {
        this.state = state;
    }

    /**
     * o must be a CaptureOverlayStateListener or the cast throws ClassCastException; state 3
     * becomes onCaptureOverlayStateChanged(3).
     */
    @Override
    public void accept(Object o)
    {
        ((Videos.CaptureOverlayStateListener) o)
                .onCaptureOverlayStateChanged(this.state);
    }
}
