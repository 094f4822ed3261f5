/*
 * Wraps the DataHolder from a player stats load reply in a zzg.g_2 result and passes it to the
 * inherited a method. The ResultHolder goes to the superclass constructor.
 */
package games.api.callbacks;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.stats.Stats;

public final class LoadPlayerStatsCallback extends zzg.o<Stats.LoadPlayerStatsResult>
{
    public LoadPlayerStatsCallback(BaseImplementation.ResultHolder holder)
    {
        super(holder);
    }

    @Override
    public void zzao(DataHolder holder)
    {
        this.a(new zzg.g_2(holder));
    }
}
