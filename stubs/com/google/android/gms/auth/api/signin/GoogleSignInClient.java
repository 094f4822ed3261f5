package com.google.android.gms.auth.api.signin;

// Stand-in for the Google Sign-In client; the game only keeps it, so it only holds its options.
public class GoogleSignInClient {
    public final GoogleSignInOptions options;

    public GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }
}
