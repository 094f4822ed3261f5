/*
 * On a directional-pad centre press, moves focus from the age picker to the confirm button.
 * Returning false leaves the event unconsumed, so other handlers of the key still run.
 */
package app.consent;

import android.view.KeyEvent;
import android.view.View;

public class OkKeyListener implements View.OnKeyListener {
    public final DialogSetupTask owner;

    public OkKeyListener(DialogSetupTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {


        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            AgeConsentDialog.getPicker(owner.host).clearFocus();
            AgeConsentDialog.getConfirmButton(owner.host).requestFocus();
            AgeConsentDialog.getConfirmButton(owner.host).setFocusableInTouchMode(true);
            AgeConsentDialog.getConfirmButton(owner.host).setFocusable(true);
        }

        return false;
    }
}
