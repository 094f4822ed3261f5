/*
 * Handles the confirm tap: turns the selected range into an age, passes it to ConsentManager,
 * removes the dialog view and marks consent given.
 */
package app.consent;

import android.view.View;
import android.widget.RelativeLayout;

public class ConfirmClickListener implements View.OnClickListener {
    public final DialogSetupTask owner;

    public ConfirmClickListener(DialogSetupTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            // The upper bound of a range becomes the age: "9 - 12" keeps the trimmed text after
            // the dash, "12", while "18+" has no dash and maps to 18.
            if (!AgeConsentDialog.getSelectedRange(owner.host).equalsIgnoreCase("") && !AgeConsentDialog.getSelectedRange(owner.host).equalsIgnoreCase("--")) {
                if (AgeConsentDialog.getSelectedRange(owner.host).equalsIgnoreCase("18+")) {
                    AgeConsentDialog.setSelectedAge(owner.host, 18);
                } else {
                    String age = AgeConsentDialog.getSelectedRange(owner.host).substring(AgeConsentDialog.getSelectedRange(owner.host).indexOf("-") + 1).trim();
                    AgeConsentDialog.setSelectedAge(owner.host, Integer.parseInt(age));
                }
            }

            // Runs even when the range test fails, passing the age stored earlier, which is 0 by
            // default.
            ConsentManager.setUserAge(AgeConsentDialog.getSelectedAge(owner.host), true);

            ((RelativeLayout)AppContextHolder.rootLayout).removeView(AgeConsentDialog.getContainer(owner.host));

            AgeConsentDialog.setConsentGiven(owner.host, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
