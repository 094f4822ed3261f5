/*
 * Checks the notification path end to end under Robolectric: a JSON config keyed by hours becomes
 * wake-up alarms, firing an alarm posts its notification, swiping notifications stores their ids
 * in shared preferences, and launching from a notification's content intent records a
 * NotificationOpened event with its id. The second test calls scheduleFromJson directly to check a
 * fractional hour and that an entry with an empty message list stops the run. Both tests read the
 * same alarm and notification managers through the shadows. Work that finishes later on the main
 * looper is awaited by polling in waitFor.
 */
package app.notifications.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import app.consent.AppContextHolder;
import app.consent.storage.SettingsStore;
import app.consent.util.PreferenceStore;

import c.g.e.p.f_2;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.taltavik.newgameproject.android.AndroidLauncher;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class ScheduledNotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * The remote notification config sets an alarm per hour key; each alarm posts its notification, a
     * swipe records its id, and a tap starts the launcher, whose start-up sees the id.
     */
    @Test
    public void notificationsScheduledPostedDismissedAndOpened() throws Exception {
        // The config entry is put before the launcher starts and is cleared in the finally block,
        // even when the wait fails, so that it does not reach later tests.
        f_2.server.put("notificationConfig", "{\"2\":{\"title\":\"Come back\",\"message\":[\"Fruits wait\"]},"
                + "\"24\":{\"title\":\"A day\",\"message\":[\"Play again\"]}}");
        // Taken before setup, so every trigger time is at or after it.
        long start = System.currentTimeMillis();
        try {
            Robolectric.buildActivity(AndroidLauncher.class).setup();
            // Polled rather than checked once, because the alarms may be set after setup returns.
            waitFor(() -> shadowOf(alarms).getScheduledAlarms().size() == 2);
        } finally {
            f_2.server.clear();
        }
        List<ScheduledAlarm> set = shadowOf(alarms).getScheduledAlarms();
        assertEquals(AlarmManager.RTC_WAKEUP, set.get(0).type);
        // Adding one minute before the integer division rounds to whole hours. For example, a
        // trigger 7,200,500 ms after start gives (7,200,500 + 60,000) / 3,600,000 = 2.
        assertEquals(2, (set.get(0).triggerAtTime - start + 60000) / 3600000);
        assertEquals(24, (set.get(1).triggerAtTime - start + 60000) / 3600000);

        // The alarms' PendingIntents are sent directly instead of advancing the clock to their
        // trigger times.
        set.get(0).operation.send();
        set.get(1).operation.send();
        waitFor(() -> shadowOf(notifications).size() == 2);
        // As this test finds, the first alarm's notification (the 2-hour entry) has id 1000 and
        // the second has id 1001.
        Notification posted = shadowOf(notifications).getNotification(1000);
        assertEquals("Come back", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fruits wait", posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        // Sending the delete intent stands for the user swiping the notification away.
        posted.deleteIntent.send();
        shadowOf(notifications).getNotification(1001).deleteIntent.send();
        // Runs the queued delete broadcasts, so the ids are written before the preferences are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The ids are joined by commas in the order of the swipes.
        assertEquals("1000,1001",
                app.getSharedPreferences("com.taltavik.extension", 0).getString("notification_ids", null));

        FirebaseAnalytics service = FirebaseAnalytics.getInstance(app);
        // Relaunches the launcher with the intent wrapped by the content intent, as a tap on the
        // notification would.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        Robolectric.buildActivity(AndroidLauncher.class, tap).setup();
        waitFor(() -> opened(service, "1000"));
    }

    /** Hours may be fractional; an entry without messages ends the run before the ids are stored. */
    @Test
    public void fractionalHoursAndBadEntryStopsRun() {
        AppContextHolder.context = app; // the launcher's part
        PreferenceStore.reset();
        long start = System.currentTimeMillis();
        ScheduledNotifications.scheduleFromJson(
                "{\"1.5\":{\"title\":\"t\",\"message\":[\"m\"]},\"3\":{\"title\":\"t\",\"message\":[]}}");
        List<ScheduledAlarm> set = shadowOf(alarms).getScheduledAlarms();
        // Only the 1.5-hour alarm exists, because the "3" entry with no messages ends the run.
        assertEquals(1, set.size());
        // 1.5 hours is 90 minutes. Adding 30 s before dividing by 60,000 rounds to the nearest
        // minute: (5,400,000 + 30,000) / 60,000 = 90.
        assertEquals(90, (set.get(0).triggerAtTime - start + 30000) / 60000);
        assertNull(SettingsStore.getStringOr("custom_notif_ids", null));
    }

    /**
     * Scans the recorded events under the service's lock. It matches an event whose first element
     * is the event name and whose second element is a Bundle carrying the id.
     */
    private static boolean opened(FirebaseAnalytics service, String id) {
        synchronized (service) {
            for (Object[] event : service.events) {
                if (event[0].equals("NotificationOpened") && id.equals(((Bundle) event[1]).getString("id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 seconds in all. Each pass idles the main
     * looper so posted work can run. The closing assert fails if the condition never holds.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
