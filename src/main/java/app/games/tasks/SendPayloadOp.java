/*
 * Sends a byte payload to a recipient in a room through client.zza, together with a listener
 * holder. The returned Integer becomes the task result, or an ApiException when it is -1. The
 * multiplayer client argument is not kept.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.games.GamesClientStatusCodes;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SendPayloadOp extends zzar<Integer> {

    public final byte[] payload;

    public final String roomId;

    public final String recipientId;

    public final ListenerHolder listenerHolder;

    public SendPayloadOp(RealTimeMultiplayerClient realTimeMultiplayerClient, ListenerHolder listenerHolder, byte[] bArr, String str, String str2) {
        this.listenerHolder = listenerHolder;
        this.payload = bArr;
        this.roomId = str;
        this.recipientId = str2;
    }

    @Override
    public final void zza(zzg client, TaskCompletionSource<Integer> taskCompletionSource) throws RemoteException {
        // The arguments go in the order holder, payload, room id, recipient id, matching the
        // constructor's str and str2.
        Integer result = client.zza(this.listenerHolder, this.payload, this.roomId, this.recipientId);
        // -1 means the payload could not be sent
        if (result.intValue() == -1) {
            // The failure Status is built from code 26601 by GamesClientStatusCodes.zza.
            // trySetException does not throw if the task is already complete.
            taskCompletionSource.trySetException(ApiExceptionUtil.fromStatus(GamesClientStatusCodes.zza(26601)));
        } else {
            // Every other value, zero included, becomes the result unchanged.
            taskCompletionSource.setResult(result);
        }
    }
}
