/*
 * Stores a zzg.w listener and a DataHolder. On notifyListener it passes the target, the holder's
 * status code and zzg.zzaz of the holder to the listener's a.
 */
package games.api.callbacks;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.internal.zzg;

public final class StatusDataNotifier extends zzg.ba
{
    public final zzg.w listener;
    public final DataHolder dataHolder;

    public StatusDataNotifier(zzg.w listener, DataHolder dataHolder)
    {
        super(null);
        this.listener = listener;
        this.dataHolder = dataHolder;
    }

    @Override
    public void notifyListener(Object o)
    {
        // Java evaluates arguments left to right, so getStatusCode is read before zzg.zzaz runs on
        // the same holder.
        this.listener.a(
                o, this.dataHolder.getStatusCode(),
                zzg.zzaz(this.dataHolder)
        );
    }
}
