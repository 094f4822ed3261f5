/*
 * Passes a Room and a minimum participant count to the service's zza and returns the resulting
 * Intent through the task. Both values are captured at construction.
 */
package app.games.tasks;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GetRoomIntentOp extends zzar<Intent> {
    /**
     * Forwarded as is; it is not null-checked here.
     */
    public final Room room;
    /**
     * No range check is applied here, so a value such as 0 or a negative number reaches zza
     * unchanged.
     */
    public final int minParticipants;

    public GetRoomIntentOp(RealTimeMultiplayerClient client, Room room, int minParticipants) {
        this.room = room;
        this.minParticipants = minParticipants;
    }

    @Override
    public final void zza(zzg service, TaskCompletionSource<Intent> source) throws RemoteException {
        // This line is reached only when the operation runs, so the room fields are read at that
        // point and not at construction.
        source.setResult(service.zza(this.room, this.minParticipants));
    }
}
