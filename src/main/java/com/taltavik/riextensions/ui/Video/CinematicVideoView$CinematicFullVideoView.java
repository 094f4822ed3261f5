/*
 * Plays a video bundled in the app's raw resources full screen, named by the "videoName" extra. A
 * skip button is styled and wired only when the "showButton" extra is true; otherwise it is
 * hidden. The VideoView gets a completion listener and playback starts at once, then resumes each
 * time the activity comes back to the front.
 */
package com.taltavik.riextensions.ui.Video;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.VideoView;

import app.consent.ui.video.SkipVideoListener;
import app.consent.ui.video.VideoCompletionListener;
import com.taltavik.newgameproject.R;

public class CinematicVideoView$CinematicFullVideoView extends Activity {
   public String videoName;
   public VideoView videoView;
   /**
    * Holds the "showButton" extra; Bundle.getBoolean gives false when the key is absent, so the
    * button is hidden by default.
    */
   public Boolean showButton;
   public Button skipButton;
   public Typeface font;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.cinematic_videoviewactivity);

      try {
         // If the extras are missing, finish() only schedules the close, so onCreate must return
         // before using the unset fields.
         this.videoName = this.getIntent().getExtras().getString("videoName");
         this.showButton = this.getIntent().getExtras().getBoolean("showButton");
      } catch (Exception e) {
         e.printStackTrace();
         this.finish();
         return;
      }

      this.videoView = (VideoView)this.findViewById(R.id.cinematicFullVideoView);
      this.skipButton = (Button)this.findViewById(R.id.skip_btn);
      if (this.showButton) {
         this.font = Typeface.createFromAsset(this.getAssets(), "donotdelete/dialog_font.ttf");
         this.skipButton.setTypeface(this.font);
         this.skipButton.setOnClickListener(new SkipVideoListener(this));
      } else {
         // 4 is View.INVISIBLE: the button is hidden but still takes up its space in the layout.
         this.skipButton.setVisibility(4);
      }

      this.videoView.setOnCompletionListener(new VideoCompletionListener(this));
      // getIdentifier returns 0 when no raw resource has this name, and the URI below is then
      // built with that 0.
      int videoID = this.getResources().getIdentifier(this.videoName, "raw", this.getPackageName());
      Uri video = Uri.parse("android.resource://" + this.getPackageName() + "/" + videoID);
      // With a null controller, no play/pause/seek bar appears over the video.
      this.videoView.setMediaController(null);
      this.videoView.setVideoURI(video);
      this.videoView.requestFocus();
      this.videoView.start();
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
      // On first launch, onResume follows onCreate, so start is called again on a video that is
      // already playing.
      this.videoView.start();
   }
}
