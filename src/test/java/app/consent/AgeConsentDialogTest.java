/*
 * Drives the age dialog two ways: inside a booted game host with injected D-pad keys, and on a
 * bare activity by calling the picker callback and clicking confirm directly. Both check the age
 * and consent values in PreferenceStore and that the dialog's container is taken off its parent.
 * The @After step clears the static dialog and the preference handle, so each test builds both
 * anew.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import app.consent.util.PreferenceStore;

import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowUiAutomation;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class AgeConsentDialogTest {

    /** A new process starts with neither the dialog nor the preferences handle of this one. */
    @After
    public void endProcess() {
        // instance is static; if it were left set, the next test's getInstance would hand back
        // this dialog with its old selection and container.
        AgeConsentDialog.instance = null;
        PreferenceStore.reset();
    }

    /** On a first start the age gate takes a range with the D-pad, stores its age and closes. */
    @Test
    public void ageGateStoresAgeChosenWithDpad() {
        GameHost host = new GameHost(false);
        AgeConsentDialog gate = AgeConsentDialog.getInstance();
        // Frames are drawn, at most 200, until the dialog's container is attached, so the keys
        // below reach the picker.
        for (int i = 0; i < 200 && (gate.container == null || gate.container.getParent() == null); i++) {
            host.frame();
        }
        // Three steps down from the range the picker starts on land on "9 - 12".
        for (int i = 0; i < 3; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN, gate);
        }
        assertEquals("9 - 12", gate.selectedRange);
        // The first center only moves focus to confirm, and up moves it back; of the last two
        // centers, the first moves focus to confirm again and the second presses it.
        press(KeyEvent.KEYCODE_DPAD_CENTER, gate);
        assertTrue(gate.confirmButton.isFocused());
        press(KeyEvent.KEYCODE_DPAD_UP, gate);
        assertTrue(gate.picker.isFocused());
        press(KeyEvent.KEYCODE_DPAD_CENTER, gate);
        press(KeyEvent.KEYCODE_DPAD_CENTER, gate);

        // The chosen range "9 - 12" is stored as its upper end, "12".
        assertEquals("12", PreferenceStore.getString("userAge", null));
        assertEquals("true", PreferenceStore.getString("userAgeConsent", null));
        assertNull(gate.container.getParent());
    }

    /** "18+" stores 18; the "--" placeholder turns confirm off again and keeps the last range. */
    @Test
    public void placeholderDisablesConfirmAndEighteenPlusStores18() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root);
        // getInstance and show read these, and the final child count shows the dialog attaches
        // itself to this root.
        AppContextHolder.context = activity; // the launcher's part
        AppContextHolder.rootLayout = root;
        AgeConsentDialog gate = AgeConsentDialog.getInstance();
        gate.show(false);
        shadowOf(Looper.getMainLooper()).idle();

        // Moving from index 0 to 5 selects "18+"; going back to 0, the placeholder, disables
        // confirm but keeps "18+"; moving to 5 again enables it, and the click stores "18".
        gate.onValueChange(gate.picker, 0, 5);
        gate.onValueChange(gate.picker, 5, 0);
        assertFalse(gate.confirmButton.isEnabled());
        assertEquals("18+", gate.selectedRange);
        gate.onValueChange(gate.picker, 0, 5);
        gate.confirmButton.performClick();
        assertEquals("18", PreferenceStore.getString("userAge", null));
        assertEquals(0, root.getChildCount());
    }

    /** A key as the device's D-pad sends it, then the display frames that scroll the picker's wheel. */
    private static void press(int code, AgeConsentDialog gate) {
        // A down and an up event are injected as a pair to make one full key press.
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // Twenty steps of 20 ms move the clock 400 ms, with computeScroll on each, so the wheel
        // reaches its value before selectedRange is read.
        for (int i = 0; i < 20; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            gate.picker.computeScroll();
        }
        // Idling runs the work the key posted to the main thread, such as focus moves and click
        // handlers.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
