/*
 * On a player score load reply, wraps the DataHolder in zzg.d_2 and passes that result to the
 * inherited a method. The constructor's ResultHolder is given to the superclass.
 */
package games.api.callbacks;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class LoadPlayerScoreCallback extends zzg.o<Leaderboards.LoadPlayerScoreResult>
{
    public LoadPlayerScoreCallback(BaseImplementation.ResultHolder holder)
    {
        super(holder);
    }

    @Override
    public void zzac(DataHolder holder)
    {
        this.a(new zzg.d_2(holder));
    }
}
