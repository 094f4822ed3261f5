/*
 * Task with no payload: in the background it passes null to the source's onResult and returns
 * null.
 */
package app.jsontask;

public class EmptyTask extends CallbackTask {

    public EmptyTask(DataSource source) {
        super(source);
    }

    public String doWork(Object... params) {
        source.onResult(null);
        return null;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return doWork(params);
    }
}
