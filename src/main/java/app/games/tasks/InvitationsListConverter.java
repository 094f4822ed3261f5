/*
 * Unwraps a load-invitations result into its invitation buffer, or returns null for a null result.
 * The buffer is passed on as it is and is not released here.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.multiplayer.Invitations;

public final class InvitationsListConverter implements PendingResultUtil.ResultConverter {
    @Override
    public final Object convert(Result result) {
        Invitations.LoadInvitationsResult loadInvitationsResult = (Invitations.LoadInvitationsResult) result;
        return loadInvitationsResult == null ? null : loadInvitationsResult.getInvitations();
    }
}
