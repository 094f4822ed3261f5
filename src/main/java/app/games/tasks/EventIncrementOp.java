/*
 * Carries an event id and an amount and hands both to the games client's two-argument zza when the
 * operation runs.
 */
package app.games.tasks;

import android.os.RemoteException;

import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.internal.zzg;
import com.google.android.gms.internal.games.zzar;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class EventIncrementOp extends zzar<Void> {
    /**
     * Stored as passed, with no range check, so zero or negative amounts reach the client
     * unchanged.
     */
    public final int amount;
    public final String eventId;

    public EventIncrementOp(EventsClient eventsClient, String eventId, int amount) {
        this.eventId = eventId;
        this.amount = amount;
    }

    @Override
    public final void zza(zzg gamesClient, TaskCompletionSource<Void> taskCompletionSource) throws RemoteException {
        // Both fields are final and set once in the constructor, so every run of this instance
        // sends the same pair.
        gamesClient.zza(this.eventId, this.amount);
    }
}
