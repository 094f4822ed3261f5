/*
 * Starts the cinematic video activity from an explicit Intent carrying videoName "intro" and a
 * showButton flag. It then checks both ways the activity closes: the skip button's click when the
 * button is shown, and the video view's completion listener when it is hidden.
 */
package com.taltavik.riextensions.ui.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.taltavik.newgameproject.android.ShadowGLES20Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class CinematicVideoViewTest {

    /** The cinematic plays its raw video, and its skip button stops it and closes. */
    @Test
    public void skipButtonFinishesVideo() {
        CinematicVideoView$CinematicFullVideoView activity = start(true);
        // Robolectric's shadow only records the URI set on the VideoView; nothing is played.
        String video = shadowOf(activity.videoView).getVideoURIString();
        // The android.resource prefix shows the video comes from the app's own package resources,
        // not from a file or a web address.
        assertTrue(video, video.startsWith("android.resource://com.taltavik.newgameproject/"));
        assertEquals(View.VISIBLE, activity.skipButton.getVisibility());
        activity.skipButton.performClick();
        assertTrue(activity.isFinishing());
    }

    /** Without showButton the skip button is hidden, and the video's end closes it. */
    @Test
    public void withoutButtonVideoEndFinishes() {
        CinematicVideoView$CinematicFullVideoView activity = start(false);
        assertEquals(View.INVISIBLE, activity.skipButton.getVisibility());
        // Since no playback runs, the test calls the registered completion listener itself and
        // passes null as the player.
        shadowOf(activity.videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }

    private static CinematicVideoView$CinematicFullVideoView start(boolean showButton) {
        // The extras are the only input the activity gets. setup() then runs create, start and
        // resume, so the views exist before the test reads them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CinematicVideoView$CinematicFullVideoView.class)
                .putExtra("videoName", "intro").putExtra("showButton", showButton);
        return Robolectric.buildActivity(CinematicVideoView$CinematicFullVideoView.class, intent).setup().get();
    }
}
