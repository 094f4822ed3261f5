/*
 * Sorts the player into segment 0, 1 or 2 from the stored count of unlocked levels and two
 * configurable limits, and keeps the last played episode, world and level mirrored from
 * AppStorage.
 */
package app.game;

import app.core.AppStorage;
import app.core.TextResolver;

public class UserSegment {
   public static int intermediateLimit = 10;
   public static int freshLimit = 4;
   public static int segment = 1;
   public static int lastEpisode = 0;
   public static int lastWorld = 0;
   public static int lastLevel = 0;
   public static String unlockedLevels = null;

   public static int computeSegment() {
      int unlockedCount = 0;
      if (unlockedLevels != null) {
         // Null, before loadUnlocked has run, counts as zero; a non-numeric stored value throws
         // NumberFormatException.
         unlockedCount = Integer.parseInt(unlockedLevels);
      }

      // With the default limits 4 and 10: 3 unlocked gives 0 before the intro has played and 1
      // after, 7 gives 1, and 11 gives 2.
      if (unlockedCount <= freshLimit) {
         if (GameMain.introPlayed) {
            segment = 1;
         } else {
            segment = 0;
         }
      } else if (unlockedCount <= intermediateLimit) {
         segment = 1;
      } else {
         segment = 2;
      }

      return segment;
   }

   public static int getSegment() {
      return segment;
   }

   public static void loadLastPlayed() {
      lastEpisode = Integer.parseInt(AppStorage.getStringOr("LAST_PLAYED_EPISODE", "1"));
      lastLevel = Integer.parseInt(AppStorage.getStringOr("LAST_PLAYED_LEVEL", "1"));
      lastWorld = Integer.parseInt(AppStorage.getStringOr("LAST_PLAYED_WORLD", "1"));
   }

   public static void loadUnlocked() {
      unlockedLevels = AppStorage.getStringOr("unLockedLevels", "1");
   }

   public static void loadLimits() {
      intermediateLimit = Integer.parseInt(TextResolver.localize("intermediateUserLimit", "10"));
      freshLimit = Integer.parseInt(TextResolver.localize("FreshUserLimit", "4"));
   }

   public static void saveLastPlayed(int world, int level, int episode) {
      AppStorage.saveString("LAST_PLAYED_EPISODE", "" + episode);
      AppStorage.saveString("LAST_PLAYED_LEVEL", "" + level);
      AppStorage.saveString("LAST_PLAYED_WORLD", "" + world);
      // Re-reads the values just saved so the static fields match storage.
      loadLastPlayed();
   }
}
