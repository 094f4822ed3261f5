/*
 * Wraps an AsyncTask so it can run on a chosen executor and report when it is done. onPostExecute
 * casts the background result to String and calls notifyListener, which hands the task itself, not
 * the string, to the one Listener if one is set.
 */
package app.jsontask;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class CallbackTask extends AsyncTask {
    public final DataSource source;
    public Listener listener;

    public CallbackTask(DataSource source) {
        this.source = source;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void notifyListener(String result) {
        if (this.listener != null) {
            this.listener.onFinished(this);
        }
    }

    public void executeOn(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    @Override
    public void onPostExecute(Object o) {
        notifyListener((String) o);
    }

    public interface Listener {
        void onFinished(CallbackTask task);
    }

    /**
     * Gives a task JSON to check against and receives the task's output.
     */
    public interface DataSource {
        JSONObject getData();
        void onResult(JSONObject json);
    }
}
