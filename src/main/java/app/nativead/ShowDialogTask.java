/*
 * Posted by ButtonDialog.show from another thread; run logs, then shows the dialog's buttons as
 * targets on the main thread.
 */
package app.nativead;

import app.core.Log;

public class ShowDialogTask implements Runnable {
    public final ButtonDialog dialog;

    public ShowDialogTask(ButtonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Log.log("NOT ON UI THREAD");
        ButtonDialog.showOnUiThread(dialog);
    }
}
