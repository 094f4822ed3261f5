/*
 * Builds its views in code: a full-size WebView with a close button laid over its top end corner.
 * It loads the page, then arms a Handler timer. The close button, the timer and any other finish
 * call all go through the overridden finish. That override cancels the pending timer and reports
 * the ad's end.
 */
package com.taltavik.riextensions.admanager.implementations;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import app.consent.ads.AdSettings;

/**
 * Shows a house ad: the page given by the "url" extra (a downloaded file or an address), full
 * screen, with a close button. It closes by itself after "timer" milliseconds; closing it ends the
 * ad (AdSettings.onReturnFromAd). Links on the page open outside the game.
 */
public class ServerSideAdWebViewActivity extends Activity {
    public WebView webView;
    public Button closeButton;
    public String url;
    public int timer;
    public Handler handler;
    public Runnable timerRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extras Bundle throws here and the activity finishes at once. handler is still
        // null then, which finish allows for, and onReturnFromAd still runs.
        try {
            url = getIntent().getExtras().getString("url");
            // Bundle.getInt gives 0 when "timer" is absent; the delay is then 0 and the ad closes
            // almost at once.
            timer = getIntent().getExtras().getInt("timer");
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        // downloaded pages come as a plain path
        if (url != null && url.startsWith("/")) url = "file://" + url;

        FrameLayout layout = new FrameLayout(this);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (AdSettings.listener != null) AdSettings.listener.onNoOp();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // Added before the button, because a FrameLayout draws its later children on top and the
        // button must stay visible.
        layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        closeButton = new Button(this);
        closeButton.setText("X");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        setContentView(layout);
        webView.loadUrl(url);

        handler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        // The delay is in milliseconds; for example a timer of 5000 closes the ad after five
        // seconds unless it is closed earlier.
        handler.postDelayed(timerRunnable, timer);
    }

    @Override
    public void finish() {
        // Removing the timer stops a later automatic finish after a close by button, which would
        // report the return from the ad a second time.
        if (handler != null) handler.removeCallbacks(timerRunnable);
        super.finish();
        // Reported only after super.finish, so the ad's end is signalled once the activity is
        // already finishing.
        AdSettings.onReturnFromAd();
    }
}
