/*
 * Keeps the web activity it was built for and, on a click, only calls its finish(), with nothing
 * torn down first.
 */
package app.consent.ui.video;

import android.view.View;

import com.taltavik.riextensions.ui.Video.CinematicWebView;

/**
 * The skip button closes the web page's activity.
 */
public class SkipWebListener implements View.OnClickListener {
    public final CinematicWebView owner;

    public SkipWebListener(CinematicWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
