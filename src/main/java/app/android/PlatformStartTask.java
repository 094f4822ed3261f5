/*
 * Starts the trial through TrialManager on the thread that stopAll creates, so the caller does not
 * wait.
 */
package app.android;

import app.trial.TrialManager;

public class PlatformStartTask implements Runnable {
   public final AndroidPlatform platform;

   public PlatformStartTask(AndroidPlatform platform) {
      this.platform = platform;
   }

   @Override
   public void run() {
      TrialManager.startTrial();
   }
}
