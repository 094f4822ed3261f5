/*
 * Wraps the DataHolder from a games metadata load reply in a zzg.ca result and passes it to the
 * inherited a method. The ResultHolder goes to the superclass constructor.
 */
package games.api.callbacks;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.GamesMetadata;
import com.google.android.gms.games.internal.zzg;

public final class LoadGamesCallback extends zzg.o<GamesMetadata.LoadGamesResult>
{
    public LoadGamesCallback(BaseImplementation.ResultHolder holder)
    {
        super(holder);
    }

    @Override
    public void zzg(DataHolder holder)
    {
        this.a(new zzg.ca(holder));
    }
}
