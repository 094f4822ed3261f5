/*
 * Completes a sign-out request by handing the Status that GamesStatusCodes.zza builds from code 0
 * to the inherited a method.
 */
package games.api.callbacks;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.internal.zzg;

public final class SignOutCallback extends zzg.o<Status>
{
    public SignOutCallback(BaseImplementation.ResultHolder holder)
    {
        super(holder);
    }

    @Override
    public void onSignOutComplete()
    {
        // onSignOutComplete takes no arguments, so the same code 0 is used on every call.
        this.a(GamesStatusCodes.zza(0));
    }
}
