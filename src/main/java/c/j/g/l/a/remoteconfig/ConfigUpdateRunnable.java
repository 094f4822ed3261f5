/*
 * Runs on its own thread after a successful Firebase fetch: it reports the fetched keys to
 * analytics, notifies the waiting callback, then applies adInterval and the notification schedule
 * from the config, and logs the fetch result along with the time since
 * FetchCompleteListener.startTime.
 */
package c.j.g.l.a.remoteconfig;

import app.consent.ads.AdSettings;
import app.consent.analytics.Analytics;
import app.core.Log;
import app.consent.util.PreferenceStore;
import app.notifications.alarm.ScheduledNotifications;

import com.google.android.gms.tasks.Task;

public class ConfigUpdateRunnable implements Runnable {
    public final Task task;
    public final FetchCompleteListener listener;
    public ConfigUpdateRunnable(FetchCompleteListener listener,Task task)
    {
        this.listener = listener;
        this.task = task;
    }
    @Override
    public void run() {
        Analytics.reportConfigKeys(RemoteConfig.getKeys(), Analytics.AnalyticsProvider.firebase);
        // onReady runs before adInterval and the notifications are applied.
        if (RemoteConfig.callback != null) {
            RemoteConfig.callback.onReady();
        }
        // Each setting has its own try, so a missing or non-numeric adInterval does not stop the
        // notification schedule.
        try {
            AdSettings.adInterval = Integer.parseInt(RemoteConfig.getString("adInterval"));

        } catch (Exception e) {
            e.printStackTrace();
            Log.log("Failed to set Ad Interval..");
        }

        try {
            ScheduledNotifications.scheduleFromJson(RemoteConfig.getString("notificationConfig"));

        } catch (Exception e) {
            e.printStackTrace();
            Log.log("Failed to set Ad Interval..");
        }
        RemoteConfig.logFirebase("Config params updated: " + ((Boolean) task.getResult()).booleanValue() + "Thread "+ PreferenceStore.getThreadName() + "Time = " +(System.currentTimeMillis() - listener.startTime));


    }
}
