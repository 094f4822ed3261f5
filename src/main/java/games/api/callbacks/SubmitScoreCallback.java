/*
 * Wraps the DataHolder from a submit-score reply in a zzg.v result and passes it to the inherited
 * a method. The constructor's ResultHolder goes to the superclass.
 */
package games.api.callbacks;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class SubmitScoreCallback extends zzg.o<Leaderboards.SubmitScoreResult>
{
    public SubmitScoreCallback(BaseImplementation.ResultHolder holder)
    {
        super(holder);
    }

    @Override
    public void zzd(DataHolder holder)
    {
        this.a(new zzg.v(holder));
    }
}
