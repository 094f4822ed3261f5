package app.registry;

import app.tracking.Tracker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the trackers that the event tasks report to; null until the SDK sets it up.
 */
public class TrackerHub {
    public static TrackerHub instance;
    /**
     * Copy-on-write, so event tasks can iterate while trackers are added, without a
     * ConcurrentModificationException.
     */
    public final List<Tracker> trackers = new CopyOnWriteArrayList<Tracker>();

    public static TrackerHub getInstance() {
        return instance;
    }

    public List<Tracker> getTrackers() {
        return trackers;
    }
}
