package com.google.android.gms.auth.api.signin;

// Stand-in for a signed-in Google account: an id and an e-mail address.
public class GoogleSignInAccount {
    public final String id;
    public final String email;

    public GoogleSignInAccount(String id, String email) {
        this.id = id;
        this.email = email;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount " + id;
    }
}
