/*
 * Listens for overlay state changes and forwards each one to the inherited a method inside a
 * CaptureOverlayStateNotifier. The ListenerHolder goes to the superclass.
 */
package games.api.callbacks;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.video.Videos;

public final class CaptureOverlayStateCallback extends zzg.Y<Videos.CaptureOverlayStateListener>
{
    public CaptureOverlayStateCallback(ListenerHolder holder)
    {
        super(holder);
    }

    @Override
    public void onCaptureOverlayStateChanged(int state)
    {
        // Each change gets a new notifier holding that change's state value.
        this.a(new CaptureOverlayStateNotifier(state));
    }
}
