/*
 * Turns a cancel-match reply, a raw status code plus a match id, into a zzg.I result and passes it
 * to the inherited a method.
 */
package games.api.callbacks;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

public final class CancelMatchCallback extends zzg.o<TurnBasedMultiplayer.CancelMatchResult>
{
    public CancelMatchCallback(BaseImplementation.ResultHolder holder)
    {
        super(holder);
    }

    @Override
    public void zzc(int statusCode, String matchId)
    {
        // The int goes through GamesStatusCodes.zza, not new Status, to become a Status.
        Status status = GamesStatusCodes.zza(statusCode);
        this.a(new zzg.I(status, matchId));
    }
}
