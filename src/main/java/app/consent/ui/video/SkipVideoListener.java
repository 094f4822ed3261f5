/*
 * Ends the owning full-screen video activity when its skip button is clicked.
 */
package app.consent.ui.video;

import android.view.View;

import com.taltavik.riextensions.ui.Video.CinematicVideoView$CinematicFullVideoView;

/**
 * The skip button stops the video and closes its activity.
 */
public class SkipVideoListener implements View.OnClickListener {
    public final CinematicVideoView$CinematicFullVideoView owner;

    public SkipVideoListener(CinematicVideoView$CinematicFullVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Playback is stopped first, so the video does not run on while the activity closes.
        owner.videoView.stopPlayback();
        owner.finish();
    }
}
