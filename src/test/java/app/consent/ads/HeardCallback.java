/*
 * Records each AdCallback call as a string in one thread-safe list, in arrival order, so a test
 * can poll for a callback and then assert on what came and what did not.
 */
package app.consent.ads;

import app.core.KeyedStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Test plumbing: an AdCallback that writes down what it hears, in order. */
public class HeardCallback implements AdCallback {
    /**
     * Synchronized because callbacks can arrive on the UI thread while the test thread polls the
     * list.
     */
    public final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    public volatile KeyedStore nativeAd;

    @Override public void onAdRewardReady() { heard.add("rewardReady"); }
    @Override public void onAdStarted() { heard.add("started"); }
    @Override public void onAdRequested() { heard.add("requested"); }
    @Override public void onAdShown() { heard.add("shown"); }
    @Override public void onAdReturned() { heard.add("returned"); }
    /**
     * Placement callbacks are kept as "failed <placement>" and "loaded <placement>";
     * AdSettingsTest waits on "failed start".
     */
    @Override public void startThreadTask(String placement) { heard.add("failed " + placement); }
    @Override public void runInBackground(String placement) { heard.add("loaded " + placement); }
    @Override public void onNoOp() { heard.add("noOp"); }
    /**
     * The params are kept so a test can read them once it has heard "native".
     */
    @Override public void onAdEventLogged(KeyedStore params) { nativeAd = params; heard.add("native"); }
}
