/*
 * Holds one zzbt given at construction and returns that same reference from every zzaz call.
 */
package games.api.callbacks;

import com.google.android.gms.games.internal.zza;
import com.google.android.gms.games.internal.zzbt;

public final class GamesClientProvider extends zza
{
    public final zzbt service;

    public GamesClientProvider(zzbt service)
    {
        this.service = service;
    }

    @Override
    public zzbt zzaz()
    {
        return this.service;
    }
}
