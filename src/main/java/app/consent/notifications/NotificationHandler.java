package app.consent.notifications;

import app.consent.analytics.Analytics;
import app.core.KeyedStore;
import app.core.Log;

/**
 * Handles the app being opened from a local notification.
 */
public class NotificationHandler {

    /**
     * Records the opening of the notification with this id; null means the app was not opened from
     * a notification.
     */
    public static void handle(String id) {
        // A normal launch passes null and records nothing.
        if (id == null) {
            return;
        }
        Log.log("Opened from notification " + id);
        KeyedStore params = new KeyedStore();
        // The id is the event's only param, so openings can be counted per notification.
        params.put("id", id);
        Analytics.logEvent("NotificationOpened", params, false);
    }
}
