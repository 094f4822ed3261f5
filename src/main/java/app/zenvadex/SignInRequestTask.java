package app.zenvadex;

import android.app.Activity;

import app.consent.AppContextHolder;

/**
 * Asks for Play Games sign-in on the launcher activity: the sign-in screen's answer comes back to
 * GpgsManager.onActivityResult as request 9001.
 */
public class SignInRequestTask implements Runnable {

    /**
     * 9001 must match the request code that GpgsManager.onActivityResult checks for.
     */
    @Override
    public void run() {
        ((Activity) AppContextHolder.activity).startActivityForResult(GpgsManager.client.getSignInIntent(), 9001);
    }
}
