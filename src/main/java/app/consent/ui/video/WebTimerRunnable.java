package app.consent.ui.video;

import android.view.View;

import com.taltavik.riextensions.ui.Video.CinematicWebView;

/**
 * Runs when the page's timer ends and shows the skip button, hidden until then.
 */
public class WebTimerRunnable implements Runnable {
    public final CinematicWebView owner;

    public WebTimerRunnable(CinematicWebView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // owner.skipButton must exist when the timer fires, and a view's visibility may only
        // change on the UI thread.
        owner.skipButton.setVisibility(View.VISIBLE);
    }
}
