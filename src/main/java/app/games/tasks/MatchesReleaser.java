/*
 * Releases the match buffer of a load-matches result, and does nothing when getMatches() returns
 * null.
 */
package app.games.tasks;

import com.google.android.gms.games.internal.zzbj;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

public final class MatchesReleaser implements zzbj {
    public MatchesReleaser() {
    }

    @Override
    public final void zza(Object result) {
        // Only the buffer is null-checked, so a null argument throws NullPointerException at
        // getMatches().
        TurnBasedMultiplayer.LoadMatchesResult loadMatchesResult = (TurnBasedMultiplayer.LoadMatchesResult) result;
        if (loadMatchesResult.getMatches() != null) {
            loadMatchesResult.getMatches().release();
        }
    }
}
