package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

// Stand-in for the Google Sign-In client: holds its options; its sign-in intent opens the sign-in screen (SignInActivity).
public class GoogleSignInClient {
    public final Context context;
    public final GoogleSignInOptions options;

    public GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInActivity.class);
    }
}
