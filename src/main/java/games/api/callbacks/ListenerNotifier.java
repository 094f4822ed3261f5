/*
 * Adapts a zzg.p to zzg.ba: notifyListener hands its target straight to the wrapped object's
 * accept.
 */
package games.api.callbacks;

import com.google.android.gms.games.internal.zzg;

public final class ListenerNotifier extends zzg.ba
{
    public final zzg.p listener;

    public ListenerNotifier(zzg.p listener)
    {
        // null goes to the superclass constructor.
        super(null);
        this.listener = listener;
    }

    @Override
    public void notifyListener(Object o)
    {
        this.listener.accept(o);
    }
}
