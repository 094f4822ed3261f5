/*
 * Holds the e-mail flag and scopes; Builder copies an options' scopes, adds to them, and builds
 * new options from them.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Stand-in for Google Sign-In's options: the scopes asked for and whether the e-mail address is.
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, new ArrayList<Scope>());

    public final boolean email;
    public final List<Scope> scopes;

    public GoogleSignInOptions(boolean email, List<Scope> scopes) {
        this.email = email;
        this.scopes = scopes;
    }

    public static final class Builder {
        public boolean email;
        public final List<Scope> scopes;

        public Builder(GoogleSignInOptions options) {
            email = options.email;
            scopes = new ArrayList<Scope>(options.scopes);
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email, scopes);
        }
    }
}
