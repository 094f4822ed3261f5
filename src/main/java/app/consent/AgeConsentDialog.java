/*
 * Holds one shared age-consent dialog. show loads a font and the fixed age ranges, then posts a
 * DialogSetupTask to the UI thread, which inflates the layout, stores the views here through the
 * static setters and attaches the container to the root layout. As the picker moves, onValueChange
 * disables the confirm button on the "--" entry and records any other range, which
 * ConfirmClickListener later turns into a saved age.
 */
package app.consent;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.consent.util.PreferenceStore;

public class AgeConsentDialog implements NumberPicker.OnValueChangeListener {
    /**
     * Created lazily by getInstance; DialogSetupTask registers peekInstance() as the picker
     * listener, so range changes reach this shared object.
     */
    public static AgeConsentDialog instance;
    public RelativeLayout container;

    public RelativeLayout parentLayout;
    public NumberPicker picker;
    public Button confirmButton;
    public TextView title;
    public Typeface font;
    public boolean consentGiven = false;
    public int selectedAge;
    public boolean dismissed = false;

    /**
     * Filled by show; index 0 is the "--" placeholder and each picker value is an index into this
     * array.
     */
    public String[] ageRanges;
    /**
     * Written by onValueChange and read by ConfirmClickListener; it keeps its last real range when
     * the picker moves back to "--".
     */
    public String selectedRange;
    public final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PreferenceStore.getScreenWidth(), PreferenceStore.getScreenHeight());

    /**
     * Static accessors let the setup and listener classes reach the view fields; each setter below
     * returns the value it stored.
     */
    public static RelativeLayout getContainer(AgeConsentDialog dialog) {
        return dialog.container;
    }

    public static void toggleVisibilityOf(AgeConsentDialog dialog) {
        dialog.toggleVisibility();
    }

    public static TextView getTitle(AgeConsentDialog dialog) {
        return dialog.title;
    }

    public static NumberPicker getPicker(AgeConsentDialog dialog) {
        return dialog.picker;
    }

    public static Button getConfirmButton(AgeConsentDialog dialog) {
        return dialog.confirmButton;
    }

    public static Typeface getFont(AgeConsentDialog dialog) {
        return dialog.font;
    }

    public static String getSelectedRange(AgeConsentDialog dialog) {
        return dialog.selectedRange;
    }

    public static int getSelectedAge(AgeConsentDialog dialog) {
        return dialog.selectedAge;
    }

    public static RelativeLayout setContainer(AgeConsentDialog dialog, RelativeLayout container) {
        dialog.container = container;
        return container;
    }

    public static RelativeLayout setParentLayout(AgeConsentDialog dialog, RelativeLayout parentLayout) {
        dialog.parentLayout = parentLayout;
        return parentLayout;
    }

    public static TextView setTitle(AgeConsentDialog dialog, TextView title) {
        dialog.title = title;
        return title;
    }

    public static NumberPicker setPicker(AgeConsentDialog dialog, NumberPicker picker) {
        dialog.picker = picker;
        return picker;
    }

    public static Button setConfirmButton(AgeConsentDialog dialog, Button confirmButton) {
        dialog.confirmButton = confirmButton;
        return confirmButton;
    }

    public static AgeConsentDialog peekInstance() {
        return instance;
    }

    public static int setSelectedAge(AgeConsentDialog dialog, int selectedAge) {
        dialog.selectedAge = selectedAge;
        return selectedAge;
    }

    public static boolean setConsentGiven(AgeConsentDialog dialog, boolean consentGiven) {
        dialog.consentGiven = consentGiven;
        return consentGiven;
    }

    public static AgeConsentDialog getInstance() {
        if (instance == null) {
            instance = new AgeConsentDialog();
        }
        return instance;
    }

    public void dismiss() {
        this.dismissed = true;
    }

    /**
     * A missing preference gives "0", and a value that fails to parse is printed and also gives 0.
     */
    public int getUserAge() {
        try {
            return Integer.parseInt(PreferenceStore.getString("userAge", "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * True if consent was given here, a stored age other than "0" exists, or "userAgeConsent"
     * holds something other than "NA", ignoring case; e.g. a stored age of "13" returns true even
     * with consentGiven false.
     */
    public boolean hasConsent() {
        boolean r = consentGiven || !PreferenceStore.getString("userAge", "0").equalsIgnoreCase("0")
                || !PreferenceStore.getString("userAgeConsent", "NA").equalsIgnoreCase("NA");
        return r;
    }

    public void show(boolean ef) {
        try {
            // ageRanges and the font are set before the task is posted, since DialogSetupTask
            // reads both; if the font asset fails to load, the post is skipped and no dialog
            // appears.
            this.font = Typeface.createFromAsset(((Context) AppContextHolder.context).getAssets(), "donotdelete/dialog_font.ttf");
            this.ageRanges = new String[]{"--", "1 - 5", "6 - 8", "9 - 12", "13 - 17", "18+"};
            this.ageRanges[0] = "--";

            PreferenceStore.runOnUiThread(new DialogSetupTask(this, ef));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void toggleVisibility() {
        new RelativeLayout.LayoutParams(PreferenceStore.getScreenWidth(), PreferenceStore.getScreenHeight());

        // Adds the container when it is not shown and removes it when it is; adding needs
        // parentLayout to have been found in the inflated layout.
        if (!container.isShown()) {
            if(parentLayout != null) {
                ((RelativeLayout) AppContextHolder.rootLayout).addView(container);
            }
            container.setLayoutParams(layoutParams);
        } else {
            ((RelativeLayout) AppContextHolder.rootLayout).removeView(container);
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (this.ageRanges == null || newVal >= this.ageRanges.length) {
            return;
        }

        // Placeholder entry: the button is disabled so no confirm can run without a real range.
        if (this.ageRanges[newVal].equalsIgnoreCase("--")) {
            if (this.confirmButton != null) {
                this.confirmButton.setEnabled(false);
                this.confirmButton.setClickable(false);
            }

            return;
        }


        if (this.confirmButton != null) {
            this.confirmButton.setEnabled(true);
            this.confirmButton.setClickable(true);
            selectedRange = this.ageRanges[newVal];
        }
    }
}
