package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

// Stand-in for Play Games' achievements client: unlocked achievements are kept in memory, for a signed-in player only.
public class AchievementsClient {
    /** Ids of the achievements unlocked so far. */
    public static final Set<String> unlocked = Collections.synchronizedSet(new LinkedHashSet<String>());
    /** How many times the achievements screen's intent was asked for. */
    public static volatile int intentRequests;

    public final GoogleSignInAccount account;

    public AchievementsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Intent> getAchievementsIntent() {
        intentRequests++;
        if (account == null || GoogleSignIn.account == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }

    public void unlock(String id) {
        if (account != null && GoogleSignIn.account != null) {
            unlocked.add(id);
        }
    }
}
