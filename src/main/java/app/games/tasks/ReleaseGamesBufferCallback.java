/*
 * Releases the game buffer of a games-load result passed to zza, and does nothing when the result
 * has no buffer.
 */
package app.games.tasks;

import com.google.android.gms.games.GamesMetadata;
import com.google.android.gms.games.internal.zzbj;

public final class ReleaseGamesBufferCallback implements zzbj {
    @Override
    public final void zza(Object obj) {
        // Any other object type throws ClassCastException at this cast.
        GamesMetadata.LoadGamesResult loadGamesResult = (GamesMetadata.LoadGamesResult) obj;
        if (loadGamesResult.getGames() != null) {
            loadGamesResult.getGames().release();
        }
    }
}
