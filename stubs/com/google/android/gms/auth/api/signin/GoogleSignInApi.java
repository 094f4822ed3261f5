package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

// Stand-in for Google Sign-In's result reader: reads the sign-in screen's (SignInActivity's) answer.
public class GoogleSignInApi {

    /** The account the screen handed back, else its failure's status; cancelled when it closed with neither. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(SignInActivity.EXTRA_ID) == null) {
            Status status = data == null ? null : (Status) data.getParcelableExtra(SignInActivity.EXTRA_STATUS);
            return new GoogleSignInResult(null, status != null ? status : new Status(CommonStatusCodes.CANCELED));
        }
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(SignInActivity.EXTRA_ID),
                data.getStringExtra(SignInActivity.EXTRA_EMAIL)), Status.RESULT_SUCCESS);
    }
}
