/*
 * Wraps a capture-availability reply in a zzg.H result and hands it to the inherited a method. The
 * ResultHolder goes to the superclass constructor.
 */
package games.api.callbacks;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.video.Videos;

public final class CaptureAvailableCallback extends zzg.o<Videos.CaptureAvailableResult>
{
    public CaptureAvailableCallback(BaseImplementation.ResultHolder holder)
    {
        super(holder);
    }

    @Override
    public void zza(int statusCode, boolean available)
    {
        // The raw code is wrapped directly with new Status, with no GamesStatusCodes mapping, and
        // the flag passes through unchanged.
        this.a(new zzg.H(
                new Status(statusCode),
                available
        ));
    }
}
