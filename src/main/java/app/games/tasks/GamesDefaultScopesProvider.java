/*
 * Supplies the implied scopes for the games API options. It returns exactly one scope,
 * Games.SCOPE_GAMES, whatever options are passed.
 */
package app.games.tasks;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;

import java.util.Collections;
import java.util.List;

public final class GamesDefaultScopesProvider extends Games.a_2 {
    public GamesDefaultScopesProvider() {
        super(null);
    }

    @Override
    public final List<Scope> getImpliedScopes(Games.GamesOptions gamesOptions) {
        // singletonList is immutable and holds one element, so callers cannot add to it.
        return Collections.singletonList(Games.SCOPE_GAMES);
    }
}
