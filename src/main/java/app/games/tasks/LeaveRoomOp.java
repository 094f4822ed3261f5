/*
 * Asks the connected service to leave the stored room id, handing it a RoomLeaveCallback that
 * wraps the String task source.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.internal.zzbr;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LeaveRoomOp extends zzar<String> {

    public final String roomId;

    public LeaveRoomOp(RealTimeMultiplayerClient realTimeMultiplayerClient, String str) {
        this.roomId = str;
    }

    @Override
    public final void zza(zzg client, TaskCompletionSource<String> taskCompletionSource) throws RemoteException {
        // zza returns without setting a result. The task stays pending until onLeftRoom is called
        // on this callback.
        RoomLeaveCallback roomLeaveCallback = new RoomLeaveCallback(this, taskCompletionSource);
        ((zzbr) client.getService()).zza(roomLeaveCallback, this.roomId);
    }
}
