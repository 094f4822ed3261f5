/*
 * Carries a zzg.s listener, a DataHolder and a list. On notifyListener it passes the target
 * object, the holder's zzg.zzaz value and the list to the listener's a method.
 */
package games.api.callbacks;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.internal.zzg;

import java.util.ArrayList;

public final class DataListNotifier extends zzg.ba
{
    public final zzg.s listener;
    public final DataHolder dataHolder;
    public final ArrayList dataList;

    public DataListNotifier(
            zzg.s listener, DataHolder dataHolder,
            ArrayList dataList)
    {
        // null goes to the zzg.ba constructor; everything this class reads lives in its own
        // fields.
        super(null);
        this.listener = listener;
        this.dataHolder = dataHolder;
        this.dataList = dataList;
    }

    @Override
    public void notifyListener(Object o)
    {
        this.listener.a(
                o, zzg.zzaz(this.dataHolder),
                this.dataList
        );
    }
}
