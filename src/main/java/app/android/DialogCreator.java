/*
 * Runs on the UI thread to create the shared Dialog in AndroidPlatform.dialog, replacing any
 * earlier one, for onClick to dismiss later.
 */
package app.android;

import android.app.Dialog;
import android.content.Context;

public class DialogCreator implements Runnable {
   public final AndroidPlatform platform;
   public final Context context;

   public DialogCreator(AndroidPlatform platform, Context context) {
      this.platform = platform;
      this.context = context;
   }

   @Override
   public void run() {
      AndroidPlatform.dialog = new Dialog(this.context);
   }
}
