package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

// Stand-in for Google Sign-In's result reader: the sign-in screen can't be had here, so a result succeeds only once a test has signed in.
public class GoogleSignInApi {

    /** The account a test signed in with (GoogleSignIn.account), else SIGN_IN_REQUIRED. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInAccount account = GoogleSignIn.account;
        if (account == null) {
            return new GoogleSignInResult(null, new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
        }
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }
}
