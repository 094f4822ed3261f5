/*
 * Packs the status code and VideoCapabilities from a capabilities reply into a zzg.K result and
 * passes it to the inherited a method. The constructor's ResultHolder goes to the superclass.
 */
package games.api.callbacks;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.video.VideoCapabilities;
import com.google.android.gms.games.video.Videos;

public final class CaptureCapabilitiesCallback extends zzg.o<Videos.CaptureCapabilitiesResult>
{
    public CaptureCapabilitiesCallback(BaseImplementation.ResultHolder holder)
    {
        super(holder);
    }

    @Override
    public void zza(int statusCode, VideoCapabilities capabilities)
    {
        // The code is wrapped directly by new Status, and the capabilities reference is stored as
        // received.
        this.a(new zzg.K(
                new Status(statusCode),
                capabilities
        ));
    }
}
