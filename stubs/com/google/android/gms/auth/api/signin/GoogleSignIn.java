package com.google.android.gms.auth.api.signin;

import android.content.Context;

// Stand-in for Google Sign-In, which can't be had here: signed out until a test's own call sets account.
public final class GoogleSignIn {
    /** The signed-in player; null (signed out) until a test signs in by setting it. */
    public static volatile GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }
}
