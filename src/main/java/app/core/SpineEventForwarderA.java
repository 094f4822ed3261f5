/*
 * Used by the SkeletonData constructor of SpineAnimation. It forwards completions to
 * onTrackComplete and keyed events to onAnimEvent; start, interrupt, end and dispose do nothing.
 */
package app.core;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.Event;

public class SpineEventForwarderA implements AnimationState.AnimationStateListener {

    public final SpineAnimation animation;

    public SpineEventForwarderA(SpineAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void end(TrackEntry entry) {
    }

    @Override
    public void complete(TrackEntry entry) {
        // Passes the number of whole plays so far, track time over animation end; for example, 2.5
        // s on a 1 s animation gives 2.
        animation.onTrackComplete(entry.getTrackIndex(), (int) (entry.getTrackTime() / entry.getAnimationEnd()));
    }

    @Override
    public void event(TrackEntry entry, Event event) {
        animation.onAnimEvent(entry.getTrackIndex(), event);
    }

    @Override
    public void start(TrackEntry entry) {
    }

    @Override
    public void interrupt(TrackEntry entry) {
    }

    @Override
    public void dispose(TrackEntry entry) {
    }
}
