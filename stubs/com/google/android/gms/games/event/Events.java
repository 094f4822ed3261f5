package com.google.android.gms.games.event;

import com.google.android.gms.common.api.Result;

// Stand-in for Play Games' events API: its loaded-events result.
public interface Events {

    interface LoadEventsResult extends Result {
        EventBuffer getEvents();
    }
}
