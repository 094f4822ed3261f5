/*
 * Reacts to Flurry fetch events. A successful fetch only activates the config; completion is
 * marked on error, on no change or on activation. After activation, every key already in
 * RemoteConfigManager.values is replaced by its Flurry value, with the current value kept as the
 * default.
 */
package c.j.g.l.a.remoteconfig;

import com.flurry.android.FlurryConfigListener;

public final class FlurryListener  implements FlurryConfigListener{
    @Override
    public void onFetchSuccess() {
        FlurryConfigHelper.getConfig().activateConfig();
    }

    @Override
    public void onFetchError(boolean b) {
        FlurryConfigHelper.setFetchComplete(true);
    }

    @Override
    public void onFetchNoChange() {
        FlurryConfigHelper.setFetchComplete(true);
    }


    @Override
    public void onActivateComplete(boolean isCache) {
        System.out.println("<<FireBaseRemoteConfig>> Flurry fetch complete " + (System.currentTimeMillis() - FlurryConfigHelper.getFetchStartTime()));
        FlurryConfigHelper.setFetchComplete(true);
        // values must be set before activation completes, since its existing keys decide which
        // Flurry keys are copied.
        for (Object key : RemoteConfigManager.values.keys()) {
            String defaultVal = RemoteConfigManager.values.get(key.toString()).toString();
            String configVal = FlurryConfigHelper.getConfig().getString(key.toString(), defaultVal);
            RemoteConfigManager.values.put(key.toString(), configVal);
        }
    }
}
