/*
 * Runs on GpgsManager's pool after a failed sign-in: notifies the listener of disconnection, then
 * clears the sync client and account.
 */
package app.zenvadex;

import app.gpgs.GpgsHelper;

public class SignOutTask implements Runnable {
    public final GpgsManager manager;

    public SignOutTask(GpgsManager gpgsManager) {
        this.manager = gpgsManager;
    }

    @Override
    public void run() {
        GpgsHelper.notifyDisconnected();
        ZenvaDexManager.clearClient();
    }
}
