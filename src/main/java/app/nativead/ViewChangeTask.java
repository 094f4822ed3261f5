/*
 * Runs on the thread that ViewSwitcher.startChange creates: it waits 500 ms, applies the view,
 * then clears the changing flag.
 */
package app.nativead;

import app.core.PlatformService;

public final class ViewChangeTask implements Runnable {
   public final int viewId;

   public ViewChangeTask(int viewId) {
      this.viewId = viewId;
   }

   @Override
   public void run() {
      PlatformService.sleepMillis(500);
      ViewSwitcher.applyView(this.viewId);
      // Cleared only after applying, so startChange requests during the wait or the apply are
      // dropped.
      ViewSwitcher.setChanging(false);
   }
}
