package app.consent.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.game.MainMenu;
import app.game.MenuNavigationTest;
import app.nativead.GameManager;

import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
/**
 * The boot runs behind the licence watcher, which has ended the app by then (no check passes
 * here); the host keeps drawing frames.
 */
public class SocialLinksTest {

    /** The settings' Facebook, Twitter and more-games buttons open their pages, the last with the device's query. */
    @Test
    public void settingsButtonsOpenTheirPages() {
        GameHost host = MenuNavigationTest.boot();
        assertEquals("http://www.facebook.com/ExampleStudio", opened(host, "facebookbox"));
        assertEquals("https://twitter.com/ExampleStudio", opened(host, "twitterbox"));
        String moreGames = opened(host, "moreGamesbox");
        // Only the prefix and the package parameter are checked, since the rest of the query comes
        // from the device.
        assertTrue(moreGames, moreGames.startsWith("http://www.examplestudio.example/moreapps.php?"));
        assertTrue(moreGames, moreGames.contains("package=com.taltavik.newgameproject"));
    }

    /** Taps the settings button; it acts when its animation ends. */
    private static String opened(GameHost host, String button) {
        // The cast fails unless the main menu is current, so each tap must leave the app on it.
        int[] at = MenuNavigationTest.find(((MainMenu) GameManager.currentScreen).moreButtonMap, button);
        host.tap(at[0], at[1]);
        // 90 frames let the button's animation end, which is when it opens the page.
        host.frames(90);
        // Each call takes the next started activity, so every tap sees only its own intent; if the
        // tap started nothing, the next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
