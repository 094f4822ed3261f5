/*
 * Entry point for Game Services: when enabled, init starts sign-in and resets cloud sync, and the
 * notify methods relay connection changes to one static listener; its lifecycle callbacks do
 * nothing.
 */
package app.gpgs;

import app.consent.ActivityListener;
import app.consent.AppContextHolder;
import app.consent.GpgsConnectionListener;
import app.zenvadex.ZenvaDexManager;
import app.zenvadex.GpgsManager;
import app.core.Log;

public class GpgsHelper implements ActivityListener {

    /**
     * SignInSuccessTask and SignOutTask call the notify methods on GpgsManager's pool, so the
     * listener runs off the UI thread.
     */
    public static GpgsConnectionListener listener;

    /***
     * Notifies the listener when the connection is completed.
     */
    public static void notifyConnected() {
        if (listener != null) {
            listener.onConnected();
        }
    }

    /**
     * Called after a failed sign-in; does nothing without a listener.
     */
    public static void notifyDisconnected() {
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    /***
     * Initializes Game Services.
     */
    public static void init() {
        if (AppContextHolder.isGpgsEnabled()) {
            // setUp has to come first because reset copies the executor that setUp creates.
            GpgsManager.setUp();

            ZenvaDexManager.reset();
        }
        Log.log("GPGS init");
    }


    public static void onSignOut() {
    }

    public static void checkConnection(String checkNoNetwork) {
        if (!AppContextHolder.isGpgsEnabled()) {
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {
    }

    @Override
    public void onResume(Object data) {
    }

    @Override
    public void onPause(Object data) {
    }

    @Override
    public void onRestart(Object data) {
    }

    @Override
    public void onDestroy(Object data) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
