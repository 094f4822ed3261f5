package app.core;

import c.e.a.AnimationState;

/**
 * Registered by the SpineAnimation constructor that takes skeleton data. Forwards track completion
 * and events; start and end are ignored.
 */
public class SpineEventForwarderA implements AnimationState.AnimationStateListener {

    public final SpineAnimation animation;

    public SpineEventForwarderA(SpineAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void end(int trackIndex) {
    }

    @Override
    public void a(int trackIndex, int count) {
        animation.onTrackComplete(trackIndex, count);
    }

    @Override
    public void a(int trackIndex, c.e.a.g_2 event) {
        animation.onAnimEvent(trackIndex, event);
    }

    @Override
    public void start(int trackIndex) {
    }
}
