package app.consent.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.game.MainMenu;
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

    /**
     * The settings' Facebook, Twitter and more-games buttons open their pages, the last with the
     * device's query. The buttons act when their animation ends (MainMenu.onStep); the placeholder
     * skeleton has no hit boxes for them, so the test starts there.
     */
    @Test
    public void settingsButtonsOpenTheirPages() {
        GameHost host = new GameHost();
        for (int i = 0; i < 500 && !host.screenName().equals("MainMenu"); i++) {
            host.frame();
        }
        MainMenu menu = (MainMenu) GameManager.currentScreen;
        menu.onStep(MainMenu.facebookId);
        assertEquals("http://www.facebook.com/ExampleStudio", opened(host));
        menu.onStep(MainMenu.twitterId);
        assertEquals("https://twitter.com/ExampleStudio", opened(host));
        menu.onStep(MainMenu.moreGamesId);
        String moreGames = opened(host);
        assertTrue(moreGames, moreGames.startsWith("http://www.examplestudio.example/moreapps.php?"));
        assertTrue(moreGames, moreGames.contains("package=com.taltavik.newgameproject"));
    }

    private static String opened(GameHost host) {
        host.frames(2);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
