package app.android;

import com.taltavik.newgameproject.android.AndroidLauncher;

/**
 * On the home key, asks the launcher's game to refresh purchases. Recent-apps presses are ignored.
 */
public class LauncherCallback implements HomeKeyCallback {
   public final AndroidLauncher launcher;

   public LauncherCallback(AndroidLauncher launcher) {
      this.launcher = launcher;
   }

   @Override
   public void onHomePressed() {
      launcher.game.refreshPurchases();
   }

   @Override
   public void onRecentAppsPressed() {
   }
}
