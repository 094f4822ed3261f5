/*
 * Releases the player buffer held by a load-players result that is passed in as a plain Object.
 */
package app.games.tasks;

import com.google.android.gms.games.Players;
import com.google.android.gms.games.internal.zzbj;

public final class ReleasePlayersCallback implements zzbj {
    @Override
    public final void zza(Object o) {
        Players.LoadPlayersResult r = (Players.LoadPlayersResult) o;
        // The argument must be non-null, because it is dereferenced without a check.
        if (r.getPlayers() != null) {
            r.getPlayers().release();
        }
    }
}
