package c.j.g.l.a.remoteconfig;

import app.core.KeyedStore;

/**
 * Holds the shared config values and refreshes the Flurry config.
 */
public class RemoteConfigManager {
    public static KeyedStore values;
    public static Callback callback;

    /**
     * onReady fires before the Flurry fetch starts, so the callback sees the values held before
     * this refresh.
     */
    public static void refresh() {
        if (callback != null) {
            callback.onReady();
        }
        FlurryConfigHelper.fetch();
    }


    public interface Callback {
        void onReady();

        void onFailed();
    }

}
