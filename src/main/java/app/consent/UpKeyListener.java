/*
 * On a directional-pad up press, moves focus from the confirm button back to the age picker. Like
 * OkKeyListener, it returns false so the key event is not consumed.
 */
package app.consent;

import android.view.KeyEvent;
import android.view.View;

public class UpKeyListener implements View.OnKeyListener {
    public final DialogSetupTask owner;

    public UpKeyListener(DialogSetupTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
            AgeConsentDialog.getConfirmButton(owner.host).clearFocus();
            AgeConsentDialog.getPicker(owner.host).requestFocus();
            AgeConsentDialog.getPicker(owner.host).setFocusable(true);
            AgeConsentDialog.getPicker(owner.host).setFocusableInTouchMode(true);
        }
        return false;
    }
}
