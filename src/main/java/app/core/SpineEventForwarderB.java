package app.core;

import c.e.a.AnimationState;

/**
 * Registered by the path-based SpineAnimation constructor. It forwards to the same handlers as
 * SpineEventForwarderA.
 */
public class SpineEventForwarderB implements AnimationState.AnimationStateListener {

    public final SpineAnimation animation;

    public SpineEventForwarderB(SpineAnimation animation) {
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
