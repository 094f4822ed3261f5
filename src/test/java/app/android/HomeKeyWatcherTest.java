/*
 * Boots the game in a Robolectric host, sends close-system-dialogs broadcasts whose "reason" extra
 * is first the recent-apps key and then the home key, and checks that only the home key leaves an
 * analytics event, placed on the screen now shown.
 */
package app.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import app.nativead.GameManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class HomeKeyWatcherTest {

    /** The home key is reported for the screen shown; the recent-apps key is not. */
    @Test
    public void homeKeyIsReportedForScreen() {
        GameHost host = new GameHost();
        // Frames are drawn until the launcher has built its game, at most 100, so a screen is
        // current before any broadcast goes out.
        for (int i = 0; i < 100 && host.launcher.game.game == null; i++) {
            host.frame();
        }
        host.frames(5);
        FirebaseAnalytics service = FirebaseAnalytics.getInstance(host.launcher);
        // Only events logged after this index are compared, so whatever the boot itself logged
        // does not count.
        int before = service.events.size();
        close(host, "recentapps");
        close(host, "homekey");

        List<String> events = new ArrayList<String>();
        for (int i = before; i < service.events.size(); i++) {
            Object[] event = service.events.get(i);
            // Each event is a pair of a name and a Bundle; it is flattened to "name place" so the
            // whole list compares as one string.
            events.add(event[0] + " " + ((Bundle) event[1]).getString("place"));
        }
        assertEquals("[HomePressed " + GameManager.currentScreen.screenName + "]", events.toString());
    }

    private static void close(GameHost host, String reason) {
        // Idling the main looper delivers the broadcast to its receivers before the test reads the
        // events.
        host.launcher.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
