/*
 * Follows a task by unregistering an event listener. then ignores the finished task and returns
 * the task from the client's doUnregisterEventListener for the stored holder's key.
 */
package app.games.tasks;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class UnregisterListenerContinuation implements Continuation {
    public final RealTimeMultiplayerClient client;

    public final ListenerHolder listenerHolder;

    public UnregisterListenerContinuation(RealTimeMultiplayerClient realTimeMultiplayerClient, ListenerHolder listenerHolder) {
        this.client = realTimeMultiplayerClient;
        this.listenerHolder = listenerHolder;
    }

    @Override
    public final Object then(Task task) throws Exception {
        // The key is read from the holder each time then runs, not when the continuation is built.
        return this.client.doUnregisterEventListener(this.listenerHolder.getListenerKey());
    }
}
