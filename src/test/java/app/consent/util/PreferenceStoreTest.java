/*
 * Points the preference store at the Robolectric application, clears it, and checks how a stored
 * guard_flags list is parsed into a boolean array.
 */
package app.consent.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import app.consent.AppContextHolder;

import com.taltavik.newgameproject.android.ShadowGLES20Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class PreferenceStoreTest {

    /** Guard flags: none stored gives null; a stored list fills its positions, the rest stay off. */
    @Test
    public void guardFlagsReadFromStoredList() {
        AppContextHolder.context = RuntimeEnvironment.getApplication(); // the launcher's part
        PreferenceStore.reset();
        assertNull(PreferenceStore.loadGuardFlags());
        // Worked case: "1" and "true" turn on positions 0 and 2, " 0" leaves position 1 off, and
        // every later position up to GUARD_FLAG_COUNT stays false.
        PreferenceStore.put("guard_flags", "1, 0,true");
        boolean[] expected = new boolean[PreferenceStore.GUARD_FLAG_COUNT];
        expected[0] = true;
        expected[2] = true;
        assertArrayEquals(expected, PreferenceStore.loadGuardFlags());
    }
}
