/*
 * Reduces a load-players result to a frozen snapshot of its first player. The converter delegates
 * to a static helper that can also be called directly.
 */
package app.games.tasks;

import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.Players;

public final class FirstPlayerConverter implements PendingResultUtil.ResultConverter<Players.LoadPlayersResult, Player> {
    // Returns a frozen copy of the first player and always releases the buffer
    public static Player getFirstPlayer(Players.LoadPlayersResult r) {
        if (r == null) {
            return null;
        }
        PlayerBuffer buffer = r.getPlayers();
        try {
            // An absent or empty buffer yields null, and the finally block still releases a
            // non-null buffer on this early return.
            if (buffer == null || buffer.getCount() <= 0) {
                return null;
            }
            // freeze() is called before the finally block releases the buffer, so the returned
            // Player is taken from the buffer while it is still live.
            return buffer.get(0).freeze();
        } finally {
            // This guard is needed because getPlayers may return null, and that case also reaches
            // the finally block.
            if (buffer != null) {
                buffer.release();
            }
        }
    }

    @Override
    public final Player convert(Players.LoadPlayersResult persons) {
        return getFirstPlayer(persons);
    }
}
