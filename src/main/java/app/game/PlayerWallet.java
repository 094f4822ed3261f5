/*
 * Keeps the player's fruit currency, a second banked count and the chosen outfit in static fields,
 * and moves them to and from AppStorage. Each change to fruitCount made here is copied into
 * Collectible.score, and bankedFruits is re-read from GameScreen.coinCount2 on load and save.
 * spendFruits saves at once and logs an analytics sink event; earnFruits adds, logs a source event
 * and saves, while addFruits and addFruitsRaw only change memory until saveFruits runs. loadFruits
 * fills the counts from storage, and reset puts back the start values.
 */
package app.game;

import app.consent.analytics.Analytics;
import app.core.KeyedStore;
import app.core.AppStorage;
import app.core.Log;
import app.core.TextResolver;
import app.nativead.EntityManager;
import app.nativead.Point2D;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class PlayerWallet {
   public static int snapshotId = -1;

   public static int fruitCount = 0;

   public static int bankedFruits = 0;

   public static int pendingFruits = 0;

   public static int limitA = 1000;

   public static int limitB = 1000;

   public static int limitC = 1000;

   public static int limitD = 1000;

   public static boolean flagSet = false;

   public static Runner2.Outfit selectedSkin;

   /**
    * Restores every static field to its declared start value, including a null outfit, without
    * touching storage.
    */
   public static void reset() {
      snapshotId = -1;
      fruitCount = 0;
      bankedFruits = 0;
      pendingFruits = 0;
      limitA = 1000;
      limitB = 1000;
      limitC = 1000;
      limitD = 1000;
      flagSet = false;
      selectedSkin = null;
   }

   public static int getBankedFruits() {
      return bankedFruits;
   }

   public static int getFruitCount() {
      return fruitCount;
   }

   public static Runner2.Outfit getSkin() {
      return selectedSkin;
   }

   public static Runner2.Outfit loadSkin() {
      // A missing value picks a default: SANTA when the Christmas edition is shown, else CLASSIC;
      // any stored name not matched below also falls back to CLASSIC.
      String storedSkin = AppStorage.getString("PLAYER_SKIN_STORAGE");
      if (storedSkin == null && GameMain.showXmasEdition) {
         return Runner2.Outfit.SANTA;
      } else if (storedSkin == null)
         return Runner2.Outfit.CLASSIC;
      else if (storedSkin.equals("CLASSIC")) {
         return Runner2.Outfit.CLASSIC;
      } else if (storedSkin.equals("ROBO")) {
         return Runner2.Outfit.ROBO;
      } else if (storedSkin.equals("GIRL")) {
         return Runner2.Outfit.GIRL;
      } else if (storedSkin.equals("BLADE")) {
         return Runner2.Outfit.BLADE;
      } else {
         return storedSkin.equals("SANTA") ? Runner2.Outfit.SANTA : Runner2.Outfit.CLASSIC;
      }
   }

   public static void tick() {
   }

   public static void renderHud(PolygonSpriteBatch g) {
   }

   public static void loadFruits() {
      // The stored value wins; with none, the localized "initialFruits" text is used, and "200" if
      // that is missing too. A non-numeric string makes Integer.parseInt throw
      // NumberFormatException.
      fruitCount = Integer.parseInt(AppStorage.getStringOr("STORE_FRUIT_COUNT", TextResolver.localize("initialFruits", "200")));
      Log.log("FRUIT IN SNAP SHOT CHANGED ...  " + fruitCount);
      Collectible.score = fruitCount;
      GameScreen.coinCount2 = Integer.parseInt(AppStorage.getStringOr(GameConstants.playerStoneKey, "0"));
      bankedFruits = GameScreen.coinCount2;
      // The flag is stored as the text setFlag writes, so "true" restores it and anything else
      // reads as false.
      flagSet = Boolean.parseBoolean(AppStorage.getStringOr(GameConstants.unlimitedStoneKey, "false"));
   }

   public static void saveFruits() {
      // Writes both counts as decimal strings, then re-syncs the mirrored fields from the values
      // just written.
      AppStorage.saveString("STORE_FRUIT_COUNT", "" + fruitCount);
      AppStorage.saveString(GameConstants.playerStoneKey, "" + GameScreen.coinCount2);
      Collectible.score = fruitCount;
      bankedFruits = GameScreen.coinCount2;
      // Lives are saved only while a game screen instance exists.
      if (GameScreen.instance != null) {
         AppStorage.saveString(GameConstants.playerLifeKey, "" + GameScreen.instance.lives);
      }

   }

   public static void applySkin() {
      setSkinRaw(loadSkin());
   }

   public static void setSkin(Runner2.Outfit outfit) {
      setSkinRaw(outfit);
      // Stores the enum name so loadSkin can match it; a null outfit throws here on toString.
      AppStorage.saveString("PLAYER_SKIN_STORAGE", outfit.toString());
   }

   public static void setFruitCount(int count) {
      fruitCount = count;
      Collectible.score = fruitCount;
   }

   public static boolean canAfford(int price) {
      // Equal counts pass: with 150 fruits a price of 150 is affordable, 151 is not.
      return getFruitCount() >= price;
   }

   public static void spendFruits(int amount, String place, String level) {
      // Subtracts and saves straight away, then pushes the new total to the HUD.
      fruitCount -= amount;
      saveFruits();
      FruitHud.setFruitCount(fruitCount);
      // Shows a red "- N Fruits" message near the runner only when a runner exists and the screen
      // id is 203.
      if (GameScreen.game != null && GameScreen.screenId == 203) {
         EntityManager.zones.addColoredMessage("- " + amount + " Fruits", 1500, new Point2D(GameScreen.game.position.x - 100.0F, GameScreen.game.position.y - GameScreen.game.bounds.height() / 2.0F), new Point2D(0.0F, 1.0F), 255, 0, 0, 1.0F);
      }

      logCurrencySink(place, amount, level);
      Log.log("Remaining fruits " + fruitCount + " after paying " + amount);
   }

   public static void earnFruits(int amount, String place, String level) {
      // Unlike addFruits alone, this also writes the new totals to storage.
      addFruits(amount, place, level);
      Collectible.score = fruitCount;
      saveFruits();
   }

   public static void logCurrencySource(String place, int amount, String level) {
      // Events are sent only when both place and level are non-null and non-empty; any exception
      // from building or sending is printed and swallowed so play goes on.
      if (place != null && level != null && !place.equals("") && !level.equals("")) {
         try {
            KeyedStore params = new KeyedStore();
            params.put("place", place);
            params.put("count", "" + amount);
            params.put("level", level);
            Analytics.logEvent("currencySource", params, false);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   public static void addFruits(int amount, String place, String level) {
      fruitCount += amount;
      Collectible.score = fruitCount;
      logCurrencySource(place, amount, level);
   }

   /**
    * Changes the count without an analytics event or a save.
    */
   public static void addFruitsRaw(int amount) {
      fruitCount += amount;
      Collectible.score = fruitCount;
   }

   public static void setSkinRaw(Runner2.Outfit outfit) {
      selectedSkin = outfit;
   }

   public static void setFlag(boolean value) {
      // Persists immediately, unlike the fruit setters.
      flagSet = value;
      AppStorage.saveString(GameConstants.unlimitedStoneKey, "" + flagSet);
   }

   public static void logCurrencySink(String place, int amount, String level) {
      if (place != null && level != null && !place.equals("") && !level.equals("")) {
         try {
            KeyedStore params = new KeyedStore();
            params.put("place", place);
            params.put("level", level);
            params.put("count", "" + amount);
            Analytics.logEvent("currencySink", params, false);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }
}
