package app.bridge.ui;

import app.core.GameApp;
import app.nativead.ButtonDialog;

/**
 * Shows the SDK's messages (purchase result, no connection) as the game's own dialog over the
 * current screen, like PlatformService.showDialog. Any thread may call it.
 */
public class DialogHelper {

    /**
     * actions run when their button is picked and highlights mark the preselected buttons; either
     * may be null. The pick reaches the current screen with the dialog id.
     */
    public static void showDialog(int id, String title, String message, String[] buttons,
            Runnable[] actions, boolean[] highlights) {
        // Set before the dialog is queued, so a check of the flag never misses a dialog that is
        // about to show.
        GameApp.dialogPending = true;
        new ButtonDialog(id, title, message, buttons, actions, highlights).enqueue();
    }
}
