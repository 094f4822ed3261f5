/*
 * Base for tasks that carry a tag set, a JSON payload and a timestamp; the tag set is copied, so
 * later changes by the caller don't reach the task.
 */
package app.jsontask;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class DataTask extends CallbackTask {
    public final HashSet<String> tags;
    public final JSONObject data;
    public final long timestamp;

    public DataTask(DataSource source, HashSet<String> tags, JSONObject data, long timestamp) {
        super(source);
        this.tags = new HashSet<String>(tags);
        this.data = data;
        this.timestamp = timestamp;
    }
}
