/*
 * Runs on a background thread started by TrialManager.startTrial. It polls until the expiry date
 * falls before the recorded start date, then keeps polling verifyEnvironment until a check fails,
 * and finally calls TrialTimer.expire.
 */
package app.trial;

import app.consent.util.PreferenceStore;
import base.util.TrialTimer;

public final class ExpiryWatcher implements Runnable {
    @Override
    public void run() {
        try {
            while (!TrialManager.expiryDate.getTime().before(TrialManager.startDate.getTime())) {
                PreferenceStore.sleep(100000);
            }
            // verifyEnvironment returns true once a check fails
            while (!TrialManager.verifyEnvironment()) {
                PreferenceStore.sleep(100000);
            }
            TrialTimer.expire();
        } catch (Exception exception) {
            exception.printStackTrace();
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }
}
