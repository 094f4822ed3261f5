/*
 * Builds the age dialog's views on the UI thread. It inflates the consent layout, stores its child
 * views on the host through AgeConsentDialog's setters, sets up the picker over host.ageRanges,
 * and wires focus, key and click listeners before the container is shown. An exception at any step
 * is printed and leaves the dialog only partly built.
 */
package app.consent;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltavik.newgameproject.R;

public class DialogSetupTask implements Runnable {
    public final AgeConsentDialog host;
    public final boolean forced;

    public DialogSetupTask(AgeConsentDialog host, boolean forced) {
        this.host = host;
        this.forced = forced;
    }

    @Override
    public void run() {
        boolean ef = forced;
        try {
            LayoutInflater inflater = (LayoutInflater.from((Context) AppContextHolder.context));
            AgeConsentDialog.setContainer(host,(RelativeLayout) inflater.inflate(R.layout.age_consent, null));

            AgeConsentDialog.setParentLayout(host,(RelativeLayout) AgeConsentDialog.getContainer(host).findViewById(R.id.age_consent_container));
            AgeConsentDialog.setTitle(host,(TextView) AgeConsentDialog.getContainer(host).findViewById(R.id.age_consent_title));
            AgeConsentDialog.setPicker(host,(NumberPicker) AgeConsentDialog.getContainer(host).findViewById(R.id.age_consent_picker));
            AgeConsentDialog.setConfirmButton(host,(Button) AgeConsentDialog.getContainer(host).findViewById(R.id.age_consent_button));

            // Picker values 0 to length-1 are indexes into ageRanges, so value 0 shows "--";
            // wrapping lets the wheel pass from "18+" back to "--".
            AgeConsentDialog.getPicker(host).setDisplayedValues(host.ageRanges);
            AgeConsentDialog.getPicker(host).setMinValue(0);
            AgeConsentDialog.getPicker(host).setMaxValue(host.ageRanges.length - 1);
            AgeConsentDialog.getPicker(host).setWrapSelectorWheel(true);

            // The listener is the shared instance from peekInstance, which is host when show was
            // called on the object from getInstance.
            AgeConsentDialog.getPicker(host).setOnValueChangedListener(AgeConsentDialog.peekInstance());
            // The button starts disabled until onValueChange sees a real range.
            AgeConsentDialog.getConfirmButton(host).setEnabled(false);
            AgeConsentDialog.getConfirmButton(host).setClickable(false);

            if (AgeConsentDialog.getFont(host) != null) {
                AgeConsentDialog.getTitle(host).setTypeface(AgeConsentDialog.getFont(host));
            }

            // The key listeners move focus for directional-pad use: centre on the picker goes to
            // the button, and up on the button returns to the picker.
            AgeConsentDialog.getPicker(host).setOnKeyListener(new OkKeyListener(this));


            AgeConsentDialog.getPicker(host).setOnFocusChangeListener(new FocusListener(this));

            AgeConsentDialog.getConfirmButton(host).setOnKeyListener(new UpKeyListener(this));

            AgeConsentDialog.getConfirmButton(host).setOnClickListener(new ConfirmClickListener(this));
            // Attached last, once every listener is in place.
            AgeConsentDialog.toggleVisibilityOf(host);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
