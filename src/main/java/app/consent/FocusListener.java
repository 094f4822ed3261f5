/*
 * Swaps the picker's background drawable: a focus drawable while it has focus, and the normal
 * picker drawable otherwise.
 */
package app.consent;

import android.view.View;

import com.taltavik.newgameproject.R;

public class FocusListener implements View.OnFocusChangeListener {
    public final DialogSetupTask owner;

    public FocusListener(DialogSetupTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.picker_focus);
        } else {
            v.setBackgroundResource(R.drawable.age_consent_picker);
        }
    }
}
