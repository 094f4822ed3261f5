/*
 * Turns a server auth code reply, a raw status code plus the code string, into a zzg.P result for
 * the inherited a method.
 */
package games.api.callbacks;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.internal.zzg;

public final class GetServerAuthCodeCallback extends zzg.o<Games.GetServerAuthCodeResult>
{
    public GetServerAuthCodeCallback(BaseImplementation.ResultHolder holder)
    {
        super(holder);
    }

    @Override
    public void zza(int statusCode, String authCode)
    {
        // As in the cancel-match callback, the status goes through GamesStatusCodes.zza, and the
        // auth code string passes through unchanged.
        Status status = GamesStatusCodes.zza(statusCode);
        this.a(new zzg.P(status, authCode));
    }
}
