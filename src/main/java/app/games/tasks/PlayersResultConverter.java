/*
 * Unwraps a load-players result to its PlayerBuffer for task-based callers.
 */
package app.games.tasks;

import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.Players;

public final class PlayersResultConverter implements PendingResultUtil.ResultConverter<Players.LoadPlayersResult, PlayerBuffer> {
    @Override
    public final PlayerBuffer convert(Players.LoadPlayersResult persons) {
        Players.LoadPlayersResult r = persons;
        // Null passes through as null. The buffer is returned unreleased, so the caller must
        // release it.
        if (r == null) {
            return null;
        }
        return r.getPlayers();
    }
}
