/*
 * Ties a zzg client to a zzef subclass. Each zzba call returns a fresh inner N instance bound to
 * that client.
 */
package games.api.callbacks;

import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzed;
import com.google.android.gms.internal.games.zzef;

public final class GamesClientBinder extends zzef
{
    public final zzg client;

    public GamesClientBinder(zzg client)
    {
        this.client = client;
    }

    @Override
    public zzed zzba()
    {
        // Creating an inner-class instance needs its outer instance, which is why client.new is
        // used.
        return this.client.new N();
    }
}
