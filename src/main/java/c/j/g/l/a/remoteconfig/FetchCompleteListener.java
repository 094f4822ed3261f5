/*
 * Receives the Firebase fetch result: fetched is set on success or failure, success hands the work
 * to a new ConfigUpdateRunnable thread, and failure calls the callback's onFailed and logs it.
 */
package c.j.g.l.a.remoteconfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/*firebase*/
public final class FetchCompleteListener implements OnCompleteListener<Boolean> {

    public final long startTime;
    public FetchCompleteListener(long startTime)
    {
        this.startTime =startTime;
    }
    @Override
    public void onComplete(final Task<Boolean> task) {
        RemoteConfig.fetched = true;
        if (task.isSuccessful()) {
            new Thread(new ConfigUpdateRunnable(FetchCompleteListener.this,task)).start();
            return;
        }
        if (RemoteConfig.callback != null) {
            RemoteConfig.callback.onFailed();
        }
        RemoteConfig.logFirebase("Config params fetch failed: ");
    }
}
