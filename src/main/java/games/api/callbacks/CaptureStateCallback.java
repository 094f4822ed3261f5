/*
 * Turns a capture-state reply, a status code plus a Bundle, into a zzg.J result for the inherited
 * a method.
 */
package games.api.callbacks;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.video.CaptureState;
import com.google.android.gms.games.video.Videos;

public final class CaptureStateCallback extends zzg.o<Videos.CaptureStateResult>
{
    public CaptureStateCallback(BaseImplementation.ResultHolder holder)
    {
        super(holder);
    }

    @Override
    public void zze(int statusCode, Bundle bundle)
    {
        // CaptureState.zzb converts the Bundle before it is wrapped, and the code is wrapped
        // directly with new Status rather than mapped through GamesStatusCodes.
        this.a(new zzg.J(
                new Status(statusCode),
                CaptureState.zzb(bundle)
        ));
    }
}
