/*
 * Steps a game host frame by frame until the splash screen's GameView event is logged and checks
 * its parameters. It then saves a storage key mapped in Analytics.userProperties and checks that
 * the value appears as that user property.
 */
package app.consent.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import app.core.AppStorage;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class AnalyticsTest {

    /** Each screen built logs its GameView event; a mapped storage key mirrors into a user property. */
    @Test
    public void screensAndStoredValuesReachAnalytics() {
        FirebaseAnalytics service = FirebaseAnalytics.getInstance(null);
        // Events already in the list are skipped, so a splash event logged before this host
        // existed cannot satisfy the search.
        int before = service.events.size();
        Analytics.userProperties.put("fruit_count", "STORE_FRUIT_COUNT"); // the SDK's mapping
        try {
            GameHost host = new GameHost();
            // The loop runs at most 200 frames and exits as soon as the event appears; if the
            // event never appears, splash stays null for the assert.
            for (int i = 0; i < 200 && view(service, before, "viewSplash") == null; i++) {
                host.frame();
            }
            Bundle splash = view(service, before, "viewSplash");
            assertNotNull(splash);
            assertEquals("NA", splash.getString("ScreenName"));
            assertNotNull(splash.getString("currency"));

            AppStorage.saveString("STORE_FRUIT_COUNT", "250");
            assertEquals("250", service.userProperties.get("fruit_count"));
        } finally {
            Analytics.userProperties.remove("fruit_count");
        }
    }

    private static Bundle view(FirebaseAnalytics service, int from, String name) {
        synchronized (service) {
            for (int i = from; i < service.events.size(); i++) {
                Object[] event = service.events.get(i);
                // Each event is an Object array holding the event name at index 0 and its
                // parameter Bundle at index 1.
                if (event[0].equals("GameView") && name.equals(((Bundle) event[1]).getString("ViewName"))) {
                    return (Bundle) event[1];
                }
            }
        }
        return null;
    }
}
