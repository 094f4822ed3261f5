/*
 * Passes the stored View to client.zza and completes the Void task with null once that call
 * returns. The GamesClient argument is not kept.
 */
package app.games.tasks;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class PopupViewOp extends zzar<Void> {

    public final View view;

    public PopupViewOp(GamesClient gamesClient, View view) {
        this.view = view;
    }

    @Override
    public final void zza(zzg client, TaskCompletionSource<Void> taskCompletionSource) throws RemoteException {
        client.zza(this.view);
        // A RemoteException from zza skips this line, and the task gets no result.
        taskCompletionSource.setResult(null);
    }
}
