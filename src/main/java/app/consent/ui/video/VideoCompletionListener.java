package app.consent.ui.video;

import android.media.MediaPlayer;

import com.taltavik.riextensions.ui.Video.CinematicVideoView$CinematicFullVideoView;

/**
 * Closes the video activity when the video has played to its end.
 */
public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final CinematicVideoView$CinematicFullVideoView owner;

    public VideoCompletionListener(CinematicVideoView$CinematicFullVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // The same close as the skip button, reached when the video ends without a tap.
        owner.finish();
    }
}
