/*
 * Maps a load-events result to the EventBuffer it carries, for task-based callers.
 */
package app.games.tasks;

import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.event.Events;

public final class EventsResultConverter implements PendingResultUtil.ResultConverter<Events.LoadEventsResult, EventBuffer> {
    @Override
    public final EventBuffer convert(Events.LoadEventsResult p) {
        Events.LoadEventsResult r = p;
        // Null in gives null out, and the returned buffer is not released here, so the receiver is
        // left to release it.
        if (r == null) {
            return null;
        }
        return r.getEvents();
    }
}
