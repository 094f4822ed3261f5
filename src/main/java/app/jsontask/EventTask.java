/*
 * Sends the payload as a plain event. The background step returns the data's text, and on the UI
 * thread that text goes, with the task's timestamp, to every tracker whose tag is in the task's
 * tag set before the listener is notified. There is no validation here and no check for an empty
 * result.
 */
package app.jsontask;

import app.registry.TrackerHub;
import app.tracking.Tracker;

import java.util.HashSet;

import org.json.JSONObject;

public class EventTask extends DataTask {

    public EventTask(DataSource source, HashSet<String> tags, JSONObject data, long timestamp) {
        super(source, tags, data, timestamp);
    }

    public String buildResult(Object... params) {
        return this.data.toString();
    }

    @Override
    public void notifyListener(String result) {
        reportEvent(result);
        super.notifyListener(result);
    }

    public final void reportEvent(String result) {
        TrackerHub hub = TrackerHub.getInstance();

        if (hub != null) {
            for (Tracker t : hub.getTrackers()) {
                if (tags.contains(t.getTag())) {
                    t.getReporter().sendEvent(result, timestamp);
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
