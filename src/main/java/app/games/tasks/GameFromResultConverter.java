/*
 * Turns a games-load result into the frozen first Game of its buffer, or into null. convert only
 * casts the Result and delegates to extractGame.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.Game;
import com.google.android.gms.games.GameBuffer;
import com.google.android.gms.games.GamesMetadata;

public final class GameFromResultConverter implements PendingResultUtil.ResultConverter {
    public static Game extractGame(GamesMetadata.LoadGamesResult result) {
        if (result == null) {
            return null;
        }
        GameBuffer games = result.getGames();
        if (games == null) {
            return null;
        }
        // Once the buffer is known to be non-null, the finally block releases it on every path,
        // including an empty buffer.
        try {
            if (games.getCount() <= 0) {
                return null;
            }
            // Freezing copies index 0 out of the buffer before the release. A buffer of three
            // games yields only the first one.
            return ((Game) ((AbstractDataBuffer) games).get(0)).freeze();
        } finally {
            games.release();
        }
    }

    @Override
    public final Object convert(Result result) {
        return extractGame((GamesMetadata.LoadGamesResult) result);
    }
}
