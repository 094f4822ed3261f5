package com.google.android.gms.auth.api.signin;

import android.content.Context;

// Stand-in for Google Sign-In, which can't be had here: signed out until the player picks the account on the sign-in screen.
public final class GoogleSignIn {
    /** The account signed in on the device: null (signed out) until SignInActivity signs one in. */
    public static volatile GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }
}
