/*
 * Stores a zzg.r listener and a DataHolder. On notifyListener it calls the listener's a with the
 * target and zzg.zzaz of the holder.
 */
package games.api.callbacks;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.internal.zzg;

public final class DataListenerNotifier extends zzg.ba
{
    public final zzg.r listener;
    public final DataHolder dataHolder;

    public DataListenerNotifier(zzg.r listener, DataHolder dataHolder)
    {
        // null is passed up to the zzg.ba constructor.
        super(null);
        this.listener = listener;
        this.dataHolder = dataHolder;
    }

    @Override
    public void notifyListener(Object o)
    {
        this.listener.a(o, zzg.zzaz(this.dataHolder));
    }
}
