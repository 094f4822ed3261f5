/*
 * Runs on its own thread and reads the stored consent string into ConsentState.consent. It sets
 * the owner's consentGiven to true when that value is missing, empty or accepted by
 * ConsentState.isValidValue, and to false otherwise.
 */
package app.game;

import app.consent.ConsentState;
import app.consent.util.PreferenceStore;

public class ConsentLoader implements Runnable {

    public final AboutView owner;

    public ConsentLoader(AboutView context) {
        owner = context;
    }

    @Override
    public void run() {
        ConsentState.consent = PreferenceStore.getString("userAgeConsent", null);
        if (ConsentState.consent == null || ConsentState.consent.isEmpty() || ConsentState.isValidValue(ConsentState.consent)) {
            AboutView.setConsentGiven(owner, true);
        } else {
            AboutView.setConsentGiven(owner, false);
        }
    }

}
