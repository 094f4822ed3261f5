/*
 * Holds one Invitation and, when accept runs, hands it to the given listener's
 * onInvitationReceived.
 */
package games.api.callbacks;

import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;

public final class InvitationReceivedNotifier implements zzg.p
{
    public final Invitation invitation;

    public InvitationReceivedNotifier(Invitation invitation)
    {
        this.invitation = invitation;
    }

    /**
     * The argument must be an OnInvitationReceivedListener or the cast throws ClassCastException;
     * every call passes the same Invitation object.
     */
    @Override
    public void accept(Object o)
    {
        ((OnInvitationReceivedListener) o)
                .onInvitationReceived(this.invitation);
    }
}
