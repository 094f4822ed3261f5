/*
 * Runs on GpgsManager's pool after sign-in: notifies the connection listener, then passes the
 * account to ZenvaDexManager, which may block while fetching saved data.
 */
package app.zenvadex;

import app.gpgs.GpgsHelper;

public class SignInSuccessTask implements Runnable {
    public final GpgsManager manager;

    public SignInSuccessTask(GpgsManager gpgsManager) {
        this.manager = gpgsManager;
    }

    @Override
    public void run() {
        GpgsHelper.notifyConnected();
        ZenvaDexManager.onSignedIn(GpgsManager.getAccount());
    }
}
