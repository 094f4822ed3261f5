package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

// Stand-in for Play Games' turn-based multiplayer client: its type and the exception for a match that changed meanwhile.
public class TurnBasedMultiplayerClient {

    /** The match was changed on the server since it was read: the newer match comes with it. */
    public static class MatchOutOfDateApiException extends ApiException {
        public final TurnBasedMatch match;

        public MatchOutOfDateApiException(Status status, TurnBasedMatch match) {
            super(status);
            this.match = match;
        }
    }
}
