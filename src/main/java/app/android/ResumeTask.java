package app.android;

import com.taltavik.newgameproject.android.AndroidLauncher;

public class ResumeTask implements Runnable {
   public final AndroidPlatform platform;

   public ResumeTask(AndroidPlatform platform) {
      this.platform = platform;
   }

   /**
    * Order matters: the launcher is prepared for reset before the platform is re-initialized, and
    * only then is initStage advanced past its waiting stage.
    */
   @Override
   public void run() {
      ((AndroidLauncher)AndroidPlatform.context).prepareReset();
      AndroidPlatform.initFrom(this.platform, AndroidPlatform.context);
      ((AndroidLauncher)AndroidPlatform.context).game.initStage++;
   }
}
