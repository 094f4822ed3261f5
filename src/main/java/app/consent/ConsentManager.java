package app.consent;

import app.consent.util.PreferenceStore;
import app.core.Log;

/**
 * Age gate: asks for the user's age on the first start and stores the answer.
 */
public class ConsentManager {

    /**
     * Shows the age dialog unless an answer is already stored.
     */
    public static void init(Object activity) {
        AgeConsentDialog dialog = AgeConsentDialog.getInstance();
        // The dialog only shows while no answer is stored, so it appears once per install unless
        // the stored answer is cleared.
        if (!dialog.hasConsent()) {
            dialog.show(false);
        } else {
            Log.log("ConsentManager: age already stored " + dialog.getUserAge());
        }
    }

    /**
     * Stores the age and whether the user gave consent, as read by AgeConsentDialog.hasConsent.
     */
    public static void setUserAge(int age, boolean consent) {
        // Both values are stored as strings: age 13 as "13", and consent as "true" or "false".
        PreferenceStore.put("userAge", "" + age);
        PreferenceStore.put("userAgeConsent", "" + consent);
        Log.log("ConsentManager: user age " + age + " consent " + consent);
    }
}
