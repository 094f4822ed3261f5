/*
 * Starts Google sign-in with email, Drive app-folder and Games scopes and handles its result.
 * setUp registers a listener instance, creates the shared thread pool, builds the client and posts
 * SignInRequestTask to the UI thread. When the result arrives through onActivityResult, the
 * account and state are stored and SignInSuccessTask or SignOutTask runs on the pool, keeping
 * blocking sync work off the UI thread. ZenvaDexManager.reset copies that pool, so setUp must run
 * before it.
 */
package app.zenvadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import app.consent.ActivityListener;
import app.consent.AppContextHolder;
import app.core.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GpgsManager implements ActivityListener {

    enum SignInState {
        SIGNING_IN, SIGNING_OUT, SIGNED_IN, SIGNED_OUT;
    }

    public static GoogleSignInOptions options;
    /**
     * Sizes the pool: 4 processors give 8 threads.
     */
    public static final int cpuCount = Runtime.getRuntime()
            .availableProcessors();
    public static ThreadPoolExecutor executor;
    public static SignInState state = SignInState.SIGNED_OUT;
    public static GoogleSignInClient client;
    public static GoogleSignInAccount account;

    public static GoogleSignInAccount getAccount() {
        return account;
    }

    public static void setUp() {
        state = SignInState.SIGNED_OUT;
        // A fresh instance joins the activity listeners so the sign-in result reaches
        // onActivityResult.
        AppContextHolder.listeners.add(new GpgsManager());
            // Core and maximum sizes are equal and the queue is unbounded, so the pool stays fixed
            // and extra tasks wait; the 10-second keep-alive does not shrink it because core
            // threads do not time out by default.
            executor = new ThreadPoolExecutor(cpuCount * 2, cpuCount * 2, 10L,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            options = new GoogleSignInOptions.Builder(
                    GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                    .requestScopes(Drive.SCOPE_APPFOLDER)
                    .requestScopes(Games.SCOPE_GAMES_LITE).build();
            client = GoogleSignIn.getClient((Context) AppContextHolder.activity, options);
            ((Activity) AppContextHolder.activity).runOnUiThread(new SignInRequestTask());


    }

    public static void log(String msg) {
        Log.log("GPGSV2>> " + msg);
    }

    @Override
    public void onResume(Object data) {
    }

    @Override
    public void onPause(Object data) {
    }

    @Override
    public void onRestart(Object data) {
    }

    @Override
    public void onDestroy(Object data) {
    }

    @Override
    public void onActivityResult(int requestCode, int reultCode, Object data) {
        // Only request code 9001 is handled; other results are ignored.
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi
                    .getSignInResultFromIntent((Intent) data);
            if (result.isSuccess()) {
                account = result.getSignInAccount();
                state = SignInState.SIGNED_IN;
                // Runs on the pool because it leads to fetchSnapshot, whose Tasks.await cannot be
                // called on the main thread.
                executor.execute(new SignInSuccessTask(this));
                log("Connected..." + account);
                return;
            }
            String str = result.getStatus().getStatusMessage();
            log(" " + str);
            // The status message is shown only when there is one; the state becomes signed out
            // either way.
            if (str != null) {
                new AlertDialog.Builder((Context) AppContextHolder.activity).setMessage(str)
                        .setNeutralButton(
                                17039370, null).show();
            }
            state = SignInState.SIGNED_OUT;
            // Tells the listener and drops the sync client and account.
            executor.execute(new SignOutTask(this));
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

}
