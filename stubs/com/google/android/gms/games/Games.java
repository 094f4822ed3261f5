package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.games.internal.zzg;

import app.games.tasks.ServerAuthCodeResult;

// Stand-in for Google Play Games, which can't be had here: its clients answer from memory for the player signed in.
public final class Games {
    public static final Scope SCOPE_GAMES = new Scope(Scopes.GAMES);
    public static final Scope SCOPE_GAMES_LITE = new Scope("https://www.googleapis.com/auth/games_lite");
    /** The scope the other client builder implies (here the lite one). */
    public static final Scope zzai = SCOPE_GAMES_LITE;

    /** The key of the games client among a GoogleApiClient's clients. */
    private static final Api.AnyClientKey<Api.AnyClient> CLIENT_KEY = new Api.AnyClientKey<Api.AnyClient>();

    private Games() {
    }

    /**
     * Both getters ignore the context here; Play Games builds its clients on it.
     */
    public static SnapshotsClient getSnapshotsClient(Context context, GoogleSignInAccount account) {
        return new SnapshotsClient(account);
    }

    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return new AchievementsClient(account);
    }

    /** The options of the games client; none is read here. */
    public static final class GamesOptions {
    }

    /** The result of asking for a server auth code. */
    public interface GetServerAuthCodeResult extends Result {
        String getCode();
    }

    /** Builds the games client's scopes from its options. */
    public static class a_2 extends Api.BaseClientBuilder<zzg, GamesOptions> {
        /** Callers pass null. */
        public a_2(Object unused) {
        }
    }

    /** A request for a server auth code, run on the games client. */
    public abstract static class b_2 extends BaseImplementation.ApiMethodImpl<GetServerAuthCodeResult, Api.AnyClient> {
        /** Callers pass null as the second argument. */
        public b_2(GoogleApiClient client, Object unused) {
            super(CLIENT_KEY, client);
        }

        @Override
        protected GetServerAuthCodeResult createFailedResult(Status status) {
            return new ServerAuthCodeResult(this, status);
        }
    }

    /** A request whose result is its status, run on the games client. */
    public abstract static class c_2 extends BaseImplementation.ApiMethodImpl<Status, Api.AnyClient> {
        /** Callers pass null as the second argument. */
        public c_2(GoogleApiClient client, Object unused) {
            super(CLIENT_KEY, client);
        }

        @Override
        protected Status createFailedResult(Status status) {
            return status;
        }
    }
}
