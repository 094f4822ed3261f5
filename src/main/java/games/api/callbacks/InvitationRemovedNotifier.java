/*
 * Holds a removed invitation's id and passes it to onInvitationRemoved on the listener given to
 * accept.
 */
package games.api.callbacks;

import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;

public final class InvitationRemovedNotifier implements zzg.p
{
    public final String invitationId;

    public InvitationRemovedNotifier(String invitationId)
    {
        this.invitationId = invitationId;
    }

    /**
     * It casts to the same listener type as the received-invitation notifier, so one listener gets
     * both events.
     */
    @Override
    public void accept(Object o)
    {
        ((OnInvitationReceivedListener) o)
                .onInvitationRemoved(this.invitationId);
    }
}
