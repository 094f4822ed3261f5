/*
 * Sends a byte payload to a room through the service's zza. A zero return completes the Void task
 * with null, and any other return fails the task with an ApiException.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.games.GamesClientStatusCodes;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SendMessageOp extends zzar<Void> {
    /**
     * The array reference is kept as given, so later changes the caller makes to it are seen when
     * the operation runs.
     */
    public final byte[] messageData;
    public final String roomId;

    public SendMessageOp(RealTimeMultiplayerClient client, byte[] messageData, String roomId) {
        this.messageData = messageData;
        this.roomId = roomId;
    }

    @Override
    public final void zza(zzg service, TaskCompletionSource<Void> source) throws RemoteException {
        // Only a return of exactly 0 counts as success. For example, a return of 1 or -1 falls
        // through to the failure path.
        if (service.zza(messageData, roomId) == 0) {
            source.setResult(null);
            return;
        }
        // trySetException does not throw if the task has already completed. The status comes from
        // GamesClientStatusCodes.zza with code 26601.
        source.trySetException(ApiExceptionUtil.fromStatus(
                GamesClientStatusCodes.zza(26601)));
    }
}
