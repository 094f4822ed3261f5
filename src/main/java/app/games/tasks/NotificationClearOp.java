/*
 * Passes a notification type to the games client's zzn, then completes the task with null.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.games.NotificationsClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class NotificationClearOp extends zzar<Void> {
    /**
     * Forwarded unchanged; no range check is made here.
     */
    public final int notificationType;

    public NotificationClearOp(NotificationsClient notificationsClient, int notificationType) {
        this.notificationType = notificationType;
    }

    @Override
    public final void zza(zzg gamesClient, TaskCompletionSource<Void> taskCompletionSource) throws RemoteException {
        gamesClient.zzn(this.notificationType);
        // Runs only after zzn returns normally, so a RemoteException leaves the task without a
        // result from this method.
        taskCompletionSource.setResult(null);
    }
}
