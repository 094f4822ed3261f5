/*
 * On a match load reply, wraps the DataHolder in zzg.b_2 and passes that result to the inherited a
 * method. The ResultHolder from the constructor is given to the superclass.
 */
package games.api.callbacks;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

public final class LoadMatchCallback extends zzg.o<TurnBasedMultiplayer.LoadMatchResult>
{
    public LoadMatchCallback(BaseImplementation.ResultHolder holder)
    {
        super(holder);
    }

    @Override
    public void zzn(DataHolder holder)
    {
        this.a(new zzg.b_2(holder));
    }
}
