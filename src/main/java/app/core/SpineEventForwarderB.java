/*
 * Used by the file-loading constructor of SpineAnimation, with the same forwarding: completions
 * reach onTrackComplete, events reach onAnimEvent, and the other callbacks do nothing.
 */
package app.core;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.Event;

public class SpineEventForwarderB implements AnimationState.AnimationStateListener {

    public final SpineAnimation animation;

    public SpineEventForwarderB(SpineAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void end(TrackEntry entry) {
    }

    @Override
    public void complete(TrackEntry entry) {
        // The float quotient is truncated by the cast; for example, track time 3.2 s over an
        // animation end of 1.6 s gives 2.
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
