package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.GameMain;
import app.game.Gauge;
import app.game.MainMenu;
import app.game.TargetManager;

import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sound effects and the menu music, from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class SoundTest {

    /** Four quick taps on Help play its click four times at once: three instances are kept. */
    @Test
    public void fourPlaysAtOnceKeepThreeInstances() {
        GameHost host = new GameHost();
        // 300 frames bring the menu up before the taps.
        host.frames(300);
        // No frames pass between the taps, so all four clicks overlap within one 500 ms sound.
        for (int i = 0; i < 4; i++) {
            host.tap(69, 70);
        }
        assertEquals(500, GameMain.clickSound.durationMs); // from audioDurationMapping.csv
        assertEquals(3, GameMain.clickSound.activeInstances);
    }

    /** Taps one of the menu's buttons where its hit box is. */
    static void tapButton(GameHost host, String box) {
        for (int i = 0; i < TargetManager.targets.size(); i++) {
            Gauge target = TargetManager.targets.get(i);
            if (target.toString().equals(box)) {
                // getScale and getHeight are used as the tap's x and y.
                int x = (int) target.getScale(), y = (int) target.getHeight();
                // The bounds are the 800 by 480 screen; outside it the tap would miss without an
                // error.
                assertTrue(box + " off screen at " + x + "," + y, x >= 0 && x <= 800 && y >= 0 && y <= 480);
                host.tap(x, y);
                // 40 frames let the button react before the next lookup.
                host.frames(40);
                return;
            }
        }
        throw new AssertionError("no " + box);
    }

    /** The settings' sound button saves SOUND_FLAG and pauses, then resumes, the menu music. */
    @Test
    public void soundToggleSavesFlagAndPausesMenuMusic() {
        // Written with commit before GameHost starts, because preferences are read at boot.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.gamestudio.New_Game_Project", 0).edit()
                .putString("unLockedLevels", "6").commit(); // a returning player has the settings button
        GameHost host = new GameHost();
        host.frames(300);
        assertTrue(MainMenu.menuMusic.isPlaying());
        tapButton(host, "settingbox");
        tapButton(host, "soundbox");
        // The flag is stored as the string "false" or "true".
        assertEquals("false", AppStorage.getString("SOUND_FLAG"));
        assertFalse(MainMenu.menuMusic.isPlaying());
        tapButton(host, "soundbox");
        assertEquals("true", AppStorage.getString("SOUND_FLAG"));
        assertTrue(MainMenu.menuMusic.isPlaying());
    }
}
