/*
 * Sends a payload to a single participant in a room. It wraps the participant id in a one-element
 * array and passes it to zzbr.zzb, the same call that the multi-participant operation uses. A
 * nonzero return fails the task.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.games.GamesClientStatusCodes;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.internal.zzbr;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SendReliableMessageOp extends zzar<Void> {
    public final byte[] messageData;
    public final String roomId;
    /**
     * This value is not null-checked, so a null id is sent as the array's single element.
     */
    public final String participantId;

    public SendReliableMessageOp(RealTimeMultiplayerClient client, byte[] messageData, String roomId, String participantId) {
        this.messageData = messageData;
        this.roomId = roomId;
        this.participantId = participantId;
    }

    @Override
    public final void zza(zzg service, TaskCompletionSource<Void> source) throws RemoteException {
        zzbr client = (zzbr) service.getService();
        // The participant id "p1", for example, becomes the array {"p1"}, and only a return of 0
        // counts as success.
        if (client.zzb(this.messageData, this.roomId, new String[]{this.participantId}) == 0) {
            source.setResult(null);
            return;
        }
        // Any other return fails the task with an ApiException for status code 26601, and
        // trySetException leaves an already completed task unchanged.
        source.trySetException(ApiExceptionUtil.fromStatus(GamesClientStatusCodes.zza(26601)));
    }
}
