package app.bridge.ui.widget;

import android.app.Activity;

import app.consent.AppContextHolder;
import app.consent.util.PreferenceStore;

/**
 * A native "please wait" dialog over the game while a store call runs. Its methods may be called
 * from any thread; run() brings the native dialog in line with them on the UI thread.
 */
public class ProgressDialog implements Runnable {
    public final int id;
    /**
     * The three flags are volatile so that run() on the UI thread sees the latest values set from
     * other threads.
     */
    public volatile String message;
    public volatile boolean visible;
    public volatile boolean dismissed;
    public android.app.ProgressDialog dialog;

    public ProgressDialog(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        PreferenceStore.runOnUiThread(this);
    }

    public void dismiss() {
        // dismissed wins over visible in run() and is never cleared, so after dismiss() later
        // setVisible calls show nothing.
        dismissed = true;
        PreferenceStore.runOnUiThread(this);
    }

    @Override
    public void run() {
        try {
            if (dismissed) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } else if (visible) {
                if (dialog == null) {
                    // A dialog needs an Activity to attach to. It is not cancelable, so Back can't
                    // close it while the call runs.
                    dialog = new android.app.ProgressDialog((Activity) AppContextHolder.activity);
                    dialog.setCancelable(false);
                }
                dialog.setMessage(message);
                dialog.show();
            } else if (dialog != null) {
                dialog.hide();
            }
        } catch (Exception e) {
            // Failures are only logged, so a late UI-thread run never throws into the main loop.
            e.printStackTrace();
        }
    }
}
