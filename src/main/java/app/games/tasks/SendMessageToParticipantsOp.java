/*
 * Sends one payload to a list of participants in a room. It copies the ids into an array and calls
 * zzb on the service's underlying zzbr interface. A zero return completes the task, and any other
 * return fails it with an ApiException.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.games.GamesClientStatusCodes;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.internal.zzbr;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

public final class SendMessageToParticipantsOp extends zzar<Void> {
    /**
     * This list may be null when the object is built, because the null check is deferred until zza
     * runs.
     */
    public final List<String> participantIds;
    public final byte[] messageData;
    public final String roomId;

    public SendMessageToParticipantsOp(RealTimeMultiplayerClient client, List<String> participantIds, byte[] messageData, String roomId) {
        this.participantIds = participantIds;
        this.messageData = messageData;
        this.roomId = roomId;
    }

    @Override
    public final void zza(zzg service, TaskCompletionSource<Void> source) throws RemoteException {
        // checkNotNull throws a NullPointerException with this message when the list is null,
        // before any service call is made.
        List<String> participantIds = (List<String>) Preconditions.checkNotNull(this.participantIds, "Participant IDs must not be null");
        // The array is presized to the list, so a list of three ids gives a three-element array.
        // An empty list gives a zero-length array that is still sent.
        String[] array = participantIds.toArray(new String[participantIds.size()]);
        // The service object from getService is cast to zzbr, and zzb is called on that interface
        // instead of on service.
        zzbr client = (zzbr) service.getService();
        if (client.zzb(this.messageData, this.roomId, array) == 0) {
            source.setResult(null);
            return;
        }
        // Any nonzero return fails the task with an ApiException built from the status for code
        // 26601.
        source.trySetException(ApiExceptionUtil.fromStatus(GamesClientStatusCodes.zza(26601)));
    }
}
