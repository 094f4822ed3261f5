/*
 * Invalidates the view stored by logObject on the UI thread, as posted by clearCache; that view
 * must be set first.
 */
package app.android;

public class ViewRefreshTask implements Runnable {
   public final AndroidPlatform platform;

   public ViewRefreshTask(AndroidPlatform platform) {
      this.platform = platform;
   }

   @Override
   public void run() {
      AndroidPlatform.getView(this.platform).invalidate();
   }
}
