package app.consent.modules.loader;

import app.core.Log;
import app.notifications.alarm.ScheduledNotifications;

import c.j.g.l.a.remoteconfig.RemoteConfig;

/**
 * Starts the SDK modules: local notifications and remote config.
 */
public class ModuleLoader {

    /**
     * Cancels the notifications the last run scheduled, then fetches remote config, whose
     * notificationConfig schedules them again.
     */
    public static void load() {
        // Keep this before RemoteConfig.init, so the saved notifications are handled before remote
        // config schedules new ones.
        ScheduledNotifications.scheduleSavedNotifications();
        RemoteConfig.init();
        Log.log("ModuleLoader: modules loaded");
    }
}
