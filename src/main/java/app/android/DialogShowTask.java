/*
 * Shows an AlertDialog built on another thread; localize posts it so that show runs on the UI
 * thread.
 */
package app.android;

import android.app.AlertDialog;

public class DialogShowTask implements Runnable {
   public final AndroidPlatform platform;
   public final AlertDialog.Builder builder;

   public DialogShowTask(AndroidPlatform platform, AlertDialog.Builder builder) {
      this.platform = platform;
      this.builder = builder;
   }

   @Override
   public void run() {
      this.builder.show();
   }
}
