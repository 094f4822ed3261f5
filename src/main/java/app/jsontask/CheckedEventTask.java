/*
 * Sends the payload as a checked event, gated by validation. In the background it checks data
 * against the source's JSON, and only if the check passes does it hand data to the source and
 * return its text. On the UI thread, a non-empty result goes to each tracker whose tag is in the
 * task's tag set, and then the listener is told.
 */
package app.jsontask;

import android.text.TextUtils;

import app.registry.TrackerHub;
import app.tracking.Tracker;
import app.validation.ResultValidator;

import java.util.HashSet;

import org.json.JSONObject;

public class CheckedEventTask extends DataTask {

    public CheckedEventTask(DataSource source, HashSet<String> tags, JSONObject data, long timestamp) {
        super(source, tags, data, timestamp);
    }

    public String buildResult(Object... params) {
        if (ResultValidator.isInvalid(data, source.getData())) {
            // A null result skips reporting, but the listener is still notified, so a queue still
            // moves on.
            return null;
        }
        source.onResult(data);
        return this.data.toString();
    }

    @Override
    public void notifyListener(String result) {
        if (!TextUtils.isEmpty(result)) {
            reportEvent(result);
        }
        super.notifyListener(result);
    }

    public final void reportEvent(String result) {
        TrackerHub hub = TrackerHub.getInstance();

        if (hub != null) {
            for (Tracker t : hub.getTrackers()) {
                if (tags.contains(t.getTag())) {
                    t.getReporter().sendCheckedEvent(result, timestamp);
                }
            }
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        return buildResult(params);
    }

    @Override
    public void onPostExecute(Object o) {
        notifyListener((String) o);
    }
}
