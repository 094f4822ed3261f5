/*
 * Supplies implied scopes in the same way as the default provider, but it returns the single scope
 * Games.zzai and ignores the options argument.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;

import java.util.Collections;
import java.util.List;

public final class GamesScopesProvider extends Games.a_2 {
    public GamesScopesProvider() {
        super(null);
    }

    @Override
    public final List<Scope> getImpliedScopes(Games.GamesOptions gamesOptions) {
        // The returned list is immutable and has exactly one element.
        return Collections.singletonList(Games.zzai);
    }
}
