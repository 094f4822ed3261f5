package app.consent;

import android.content.Context;
import android.content.Intent;

import app.consent.util.PreferenceStore;
import com.taltavik.riextensions.ui.webView.implementations.WebViewActivity;

/**
 * Opens a web page for the game: inside the app's own WebViewActivity (its "url" extra), or in
 * whatever app handles the link.
 */
public class BrowserLauncher {
    public static BrowserLauncher instance = new BrowserLauncher();

    public void openUrl(String url, boolean inApp) {
        if (!inApp) {
            // The link goes to whatever app handles it, through PreferenceStore.
            PreferenceStore.openUrl(url);
            return;
        }
        try {
            Context context = PreferenceStore.getContext();
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            // NEW_TASK is required when the context is not an Activity; without it startActivity
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Failures are only logged; the caller is not told that the page did not open.
            e.printStackTrace();
        }
    }
}
