/*
 * Runs the app's startup steps in a fixed order: consent setup, ad settings, module loading,
 * analytics, services, a rooted-device flag, the offer wall, and finally any notification text
 * carried in the launching intent. Each step after consent has its own handler, so a failure it
 * catches is printed and the later steps still run.
 */
package app.consent;

import android.app.Activity;

import app.consent.ads.AdSettings;
import app.consent.analytics.Analytics;
import app.consent.modules.loader.ModuleLoader;
import app.consent.notifications.NotificationHandler;
import app.consent.services.ServiceManager;
import app.core.KeyedStore;
import app.core.Log;
import app.consent.util.PreferenceStore;

import com.taltavik.riextensions.admanager.implementations.OfferWall;

public final class StartupTask implements Runnable {
    /**
     * Cast to Activity when the launch intent is read.
     */
    public final Object activity;

    public StartupTask(Object activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Uses AppContextHolder.activity rather than the activity field, and sits outside any try
        // block, so a failure here ends the whole task.
        ConsentManager.init(AppContextHolder.activity);

        try {
            // Here, and for analytics and services, only a NoClassDefFoundError is caught, so the
            // step is skipped when its class cannot be loaded.
            AdSettings.initialize();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        try {
            ModuleLoader.load();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Analytics.initialize();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        try {
            ServiceManager.start();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        try {
            new KeyedStore().put("_RIE_isRooted", Boolean.valueOf(PreferenceStore.isRooted()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            OfferWall.init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String text = null;
            // An intent with no extras bundle throws a NullPointerException, which leaves text
            // null; NotificationHandler.handle is still called with that null.
            try {
                text = (String) ((Activity) this.activity).getIntent().getExtras().getString("notification");
            } catch (NullPointerException ignored) {
            }
            NotificationHandler.handle(text);
        } catch (Exception e) {
            Log.log("Exception while processing notification");
            e.printStackTrace();
        }
    }
}
