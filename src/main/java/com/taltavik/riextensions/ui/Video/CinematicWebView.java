/*
 * Shows the web page from the "url" extra full screen, with JavaScript, DOM storage and
 * autoplaying media enabled. It offers a skip button and arms a delayed callback whose delay is
 * the "timer" extra. onPause stops the page and removes the pending callback. onResume reloads the
 * page and posts the callback again with the full delay, so the countdown restarts from the
 * beginning after each pause.
 */
package com.taltavik.riextensions.ui.Video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import app.consent.ui.video.WebTimerRunnable;
import app.consent.ui.video.SkipWebListener;
import com.taltavik.newgameproject.R;

public class CinematicWebView extends Activity {
    public WebView webView;
    public String url;
    public Button skipButton;
    public Typeface font;
    /**
     * Delay in milliseconds for postDelayed; getInt gives 0 when the extra is missing, so the
     * callback then runs almost at once after resume.
     */
    public int timer;
    public Handler handler;
    public Runnable timerRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cinematic_webview);
        try{
            url = getIntent().getExtras().getString("url");
            timer = getIntent().getExtras().getInt("timer");
        }
        catch (Exception e){
            e.printStackTrace();
            finish();
        }

        webView = (WebView) findViewById(R.id.cinematicView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebChromeClient(new ChromeClient());

        // Lets page audio and video start without a tap from the user.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());

        webView.loadUrl(url);

        handler = new Handler();
        timerRunnable = new WebTimerRunnable(this);

        skipButton = (Button) findViewById(R.id.skip_btn);
        font = Typeface.createFromAsset(getAssets(), "donotdelete/dialog_font.ttf");
        skipButton.setTypeface(font);
        skipButton.setOnClickListener(new SkipWebListener(this));
    }

    @Override
    public void onPause(){
        super.onPause();
        webView.onPause();
        // Removing the callback here means the timer cannot fire while the activity is in the
        // background.
        handler.removeCallbacks(timerRunnable);
    }
    @Override
    public void onResume(){
        super.onResume();

        webView.onResume();
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page is loaded again on every resume, including the first one right after onCreate,
        // so it restarts from the top.
        webView.loadUrl(url);

        handler.postDelayed(timerRunnable, timer);
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public Bitmap getDefaultVideoPoster() {
            // Returns a blank 10x10 bitmap, transparent since a new bitmap starts with all pixels
            // zero. A video element with no poster of its own shows this instead of the WebView's
            // default placeholder.
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }
    }
}
