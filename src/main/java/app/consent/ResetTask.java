/*
 * Runnable that calls PreferenceStore.reset when run.
 */
package app.consent;

import app.consent.util.PreferenceStore;

public final class ResetTask implements Runnable {
    @Override
    public void run() {
        PreferenceStore.reset();
    }
}
