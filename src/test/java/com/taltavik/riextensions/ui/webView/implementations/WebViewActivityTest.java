/*
 * Opens WebViewActivity with a url extra and checks that the page is loaded into its WebView. It
 * then fakes two history entries on the shadow and sends two Back presses: the first should go
 * back in the page history, and the second should close the activity.
 */
package com.taltavik.riextensions.ui.webView.implementations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.taltavik.newgameproject.android.ShadowGLES20Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class WebViewActivityTest {

    /** The page of the "url" extra opens; Back steps back through the pages, then closes. */
    @Test
    public void loadsUrlAndBackGoesBackInHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://127.0.0.1/offers");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("http://127.0.0.1/offers", web.getLastLoadedUrl());

        // Robolectric counts history entries itself. With two entries the view can go back; after
        // one goBack only one is left, so the second Back finishes the activity instead.
        web.pushEntryToHistory("http://127.0.0.1/offers"); // the user follows a link
        web.pushEntryToHistory("http://127.0.0.1/offers/1");
        back(activity);
        // Exactly one goBack call proves the first Back went to the page history and did not close
        // the activity.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends a full key press, down then up, so the test works whichever of the two events the
     * activity handles.
     */
    private static void back(WebViewActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
