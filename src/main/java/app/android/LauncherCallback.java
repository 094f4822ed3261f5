package app.android;

import com.taltavik.newgameproject.android.AndroidLauncher;

/**
 * On the home key, asks the launcher's game to report the press for the current screen. Recent-apps presses are ignored.
 */
public class LauncherCallback implements HomeKeyCallback {
   public final AndroidLauncher launcher;

   public LauncherCallback(AndroidLauncher launcher) {
      this.launcher = launcher;
   }

   @Override
   public void onHomePressed() {
      launcher.game.updateTaskManager();
   }

   @Override
   public void onRecentAppsPressed() {
   }
}
