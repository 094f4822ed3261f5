package app.consent;

import android.view.View;

/**
 * Swaps the picker background to show whether it has focus.
 */
public class FocusListener implements View.OnFocusChangeListener {
    public final DialogSetupTask owner;

    public FocusListener(DialogSetupTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.setBackgroundResource(Drawables.picker_focus);
        } else {
            v.setBackgroundResource(Drawables.age_consent_picker);
        }
    }
}
