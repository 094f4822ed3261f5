package app.consent.services;

import app.billing.BillingManager;
import app.core.Log;
import app.gpgs.GpgsHelper;
import app.zenvadex.CloudSyncManager;

/**
 * Starts the SDK services: billing, Play Games and cloud sync.
 */
public class ServiceManager {

    public static void start() {
        // Billing first, then Play Games, then cloud sync, which runs on Play Games.
        BillingManager.init();
        GpgsHelper.init();
        CloudSyncManager.init();
        Log.log("ServiceManager: services started");
    }
}
