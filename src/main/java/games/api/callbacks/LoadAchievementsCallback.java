/*
 * Wraps the DataHolder from an achievements load reply in a zzg.aa result and hands it to the
 * inherited a method. The ResultHolder goes to the superclass constructor.
 */
package games.api.callbacks;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.internal.zzg;

public final class LoadAchievementsCallback extends zzg.o<Achievements.LoadAchievementsResult>
{
    public LoadAchievementsCallback(BaseImplementation.ResultHolder holder)
    {
        super(holder);
    }

    @Override
    public void zza(DataHolder holder)
    {
        this.a(new zzg.aa(holder));
    }
}
