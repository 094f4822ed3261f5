/*
 * A GetServerAuthCodeResult that carries only the given Status and always reports a null code. The
 * request argument is not stored.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;

public final class ServerAuthCodeResult implements Games.GetServerAuthCodeResult {
    public final Status status;

    public ServerAuthCodeResult(Games.b_2 request, Status status) {
        this.status = status;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }

    @Override
    public final String getCode() {
        return null;
    }
}
