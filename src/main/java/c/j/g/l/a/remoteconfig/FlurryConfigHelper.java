/*
 * Keeps the shared Flurry config and whether its fetch has finished. fetch resets the config,
 * registers a fresh FlurryListener and starts fetching; the listener later sets fetchComplete, and
 * only after that does getString return values instead of null.
 */
package c.j.g.l.a.remoteconfig;

import app.consent.analytics.Analytics;
import app.consent.util.PreferenceStore;

import com.flurry.android.FlurryConfig;
import com.flurry.android.FlurryConfigListener;

import java.util.Set;

public class FlurryConfigHelper {
    public static FlurryConfig flurryConfig;
    public static FlurryConfigListener listener;
    public static boolean fetchComplete;
    public static long fetchStartTime;

    public static FlurryConfig getConfig() {
        return flurryConfig;
    }

    public static long getFetchStartTime() {
        return fetchStartTime;
    }


    public static void fetch() {
        try {
            fetchComplete = false;
            flurryConfig = FlurryConfig.getInstance();
            flurryConfig.resetState();
            listener = new FlurryListener();
            flurryConfig.registerListener(listener);
            flurryConfig.fetchConfig();
            // Recorded after fetchConfig returns; FlurryListener subtracts it to log the fetch
            // duration.
            fetchStartTime = System.currentTimeMillis();
        } catch (java.lang.Exception e ) {
            e.printStackTrace();
        }


    }

    public static boolean setFetchComplete(boolean b)
    {
        fetchComplete = b;
        return fetchComplete;
    }

    public static String getString( String key)
    {
        if(flurryConfig == null || !fetchComplete)
        {
            PreferenceStore.debugMessage("Trying to get String before init " + flurryConfig + " isFetchCompelte " + fetchComplete, 4000);
            return null;
        }
        return flurryConfig.getString(key,null);
    }

    public static void reportKeys(Set<String> set) {
        // Polls every 100 ms and blocks the calling thread, with no timeout, until a listener
        // callback marks the fetch complete.
        while(!fetchComplete)
        {
            PreferenceStore.sleep(100);
        }

        Analytics.reportConfigKeys(set, Analytics.AnalyticsProvider.flurry);
    }
}
