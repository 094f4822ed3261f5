package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

// Stand-in for Play Games' turn-based multiplayer API: its results.
public interface TurnBasedMultiplayer {

    interface CancelMatchResult extends Result {
        String getMatchId();
    }

    interface InitiateMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    interface UpdateMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    interface LeaveMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    interface LoadMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    interface LoadMatchesResult extends Result {
        /** The loaded matches, released when done with. */
        Releasable getMatches();
    }
}
