/*
 * Completes a LeaveRoomOp task when the service reports onLeftRoom. The constructor keeps only the
 * task source.
 */
package app.games.tasks;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.games.GamesClientStatusCodes;
import com.google.android.gms.games.internal.zzb;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RoomLeaveCallback extends zzb {

    public final TaskCompletionSource taskSource;

    public RoomLeaveCallback(LeaveRoomOp leaveRoomOp, TaskCompletionSource taskCompletionSource) {
        this.taskSource = taskCompletionSource;
    }

    @Override
    public final void onLeftRoom(int i, String str) {
        // The int code is turned into a Status by the two GamesClientStatusCodes helpers.
        // setResultOrApiException then sets str on success, or fails the task with an
        // ApiException.
        TaskUtil.setResultOrApiException(GamesClientStatusCodes.zza(GamesClientStatusCodes.zzb(i)), str, this.taskSource);
    }
}
