/*
 * Starts the web cinematic with a url extra and a 3000 ms timer, and checks that the page was
 * loaded. It then advances Robolectric's paused main looper past the timer and clicks the skip
 * button once it shows.
 */
package com.taltavik.riextensions.ui.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import com.taltavik.newgameproject.android.ShadowGLES20Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class CinematicWebViewTest {

    /** The web cinematic shows its page; the skip button appears after the timer and closes it. */
    @Test
    public void skipAppearsAfterTimerAndFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CinematicWebView.class)
                .putExtra("url", "file:///android_asset/PromoVideo.html").putExtra("timer", 3000);
        CinematicWebView activity = Robolectric.buildActivity(CinematicWebView.class, intent).setup().get();
        // ShadowWebView records the last loadUrl argument without fetching the page.
        assertEquals("file:///android_asset/PromoVideo.html", shadowOf(activity.webView).getLastLoadedUrl());
        // Advancing 2900 ms stops just short of the 3000 ms timer, so the button stays invisible.
        // The next 100 ms makes 2900 + 100 = 3000 and runs the delayed show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.INVISIBLE, activity.skipButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, activity.skipButton.getVisibility());
        activity.skipButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
