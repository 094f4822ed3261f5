/*
 * Static shop actions and persisted player upgrades. Each buy method compares PlayerWallet's fruit
 * count with a GameConstants base price times ShopManager.StoreItem.priceFactor, spends that
 * amount tagged with the current screen name, and shows a floating message near GameScreen.game.
 * When the player is short, it clears pending platform state and, unless a dialog is pending,
 * skips input. Upgrades are written to AppStorage as strings under GameConstants keys, and
 * loadSavedState parses them back into statics on Runner2, GameScreen, GameConstants and
 * Collectible, so stored text must stay parseable.
 */
package app.game;

import app.core.AppStorage;
import app.core.GameApp;
import app.core.PlatformService;
import app.core.Sprite;
import app.core.TextResolver;
import app.nativead.EntityManager;
import app.nativead.GameManager;
import app.nativead.Point2D;
import app.nativead.SpriteFont;
import app.text.LocaleManager;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class ShopPurchases {
   /**
    * These counters are zeroed together by resetCounters.
    */
   public static int purchaseBonus = 0;
   public static int healthCounter;
   public static int livesCounter;
   public static int checkpointCounter;
   public static int fruitCounter;
   /**
    * Indexed by the purchase count of shop item 7 in setBonusLevel; the five entries allow counts
    * 0–4.
    */
   public static int[] bonusValues = new int[]{25, 30, 45, 60, 80};
   public static float[] scaleLevels = new float[]{2.0F, 3.0F, 4.0F};
   /**
    * Indexed by the purchase count of shop item 10 in setImmuneTime.
    */
   public static int[] immuneTimes = new int[]{5, 8, 12, 15, 20};
   /**
    * Indexed by the purchase count of shop item 6, but only counts above 0 are used, so entry 0 is
    * never read.
    */
   public static int[] speedLevels = new int[]{22, 28, 32, 37, 42};

   public static void resetCounters() {
      healthCounter = 0;
      livesCounter = 0;
      checkpointCounter = 0;
      fruitCounter = 0;
      purchaseBonus = 0;
   }

   /**
    * The text starts at x plus the icon width times textScale, not iconScale. A 40-wide icon with
    * textScale 0.5 puts the text at x + 20.
    */
   public static void drawCountLabel(PolygonSpriteBatch batch, SpriteFont font, Sprite icon, float x, float y, float textScale, float iconScale) {
      String text = " " + PlayerWallet.getFruitCount();
      Sprite.drawSpriteRotated(batch, icon, x, y, 0.0F, 0.0F, 0.0F, iconScale, iconScale);
      font.drawTextScaled(text, batch, x + (float)icon.getWidth() * textScale, y, 255, 255, 255, 255, textScale);
   }

   /**
    * Reloads lives from storage (falling back to the current value), stores lives + count, then
    * reads it back. With "3" stored and count 2, it stores "5" and lives becomes 5. A non-numeric
    * stored value throws NumberFormatException.
    */
   public static void addLives(int count) {
      GameScreen.lives = Integer.parseInt(AppStorage.getStringOr(GameConstants.playerLifeKey, "" + GameScreen.lives));
      AppStorage.saveString(GameConstants.playerLifeKey, "" + (GameScreen.lives + count));
      GameScreen.lives = Integer.parseInt(AppStorage.getStringOr(GameConstants.playerLifeKey, "" + GameScreen.lives));
   }

   /**
    * Stored as "true" or "false", which loadSavedState reads back with Boolean.parseBoolean.
    */
   public static void setUnlimitedLife(boolean enabled) {
      Runner2.invincible = enabled;
      AppStorage.saveString(GameConstants.unlimitedLifeKey, "" + enabled);
   }

   public static void buyLife() {
      // The price is truncated to int: a base of 100 with priceFactor 0.75 costs 75 fruits.
      if (PlayerWallet.getFruitCount() >= (int)((float)GameConstants.tileSizeMedium * ShopManager.StoreItem.priceFactor)) {
         PlayerWallet.spendFruits((int)((float)GameConstants.tileSizeMedium * ShopManager.StoreItem.priceFactor), GameManager.currentScreen.screenName + "_lifePurchase", GameMain.getVersionString());
         GameScreen.hud.refreshDisplay();
      } else {
         // The message appears above the player by half its bounds width and drifts along (0, -1).
         EntityManager.zones.addMessage("Need " + GameConstants.tileSizeMedium + " Fruits to Buy", 2000, new Point2D(GameScreen.game.position.x, GameScreen.game.position.y - GameScreen.game.bounds.width() / 2.0F), new Point2D(0.0F, -1.0F));
         PlatformService.clearPending();
         if (!GameApp.dialogPending) {
            GameScreen.setSkipInput();
         }
      }

   }

   public static void buyHealth() {
      // count is the current health and level the maximum; refillHealth sets count equal to level.
      if (GameScreen.game.animationState.count < GameScreen.game.animationState.level) {
         if (PlayerWallet.getFruitCount() >= (int)((float)GameConstants.tileSizeSmall * ShopManager.StoreItem.priceFactor)) {
            Sfx.play(GameConstants.soundGuiReward);
            // Health is refilled before the spend, and a failing spend is caught and printed, so
            // the refill stays.
            refillHealth();

            try {
               PlayerWallet.spendFruits((int)((float)GameConstants.tileSizeSmall * ShopManager.StoreItem.priceFactor), GameManager.currentScreen.screenName + "_healthPurchase", GameMain.getVersionString());
            } catch (Exception exception) {
               exception.printStackTrace();
            }
         } else {
            EntityManager.zones.addMessage("Need " + GameConstants.tileSizeSmall + "fruits to Buy", 2000, new Point2D(GameScreen.game.position.x, GameScreen.game.position.y - GameScreen.game.bounds.width() / 2.0F), new Point2D(0.0F, -1.0F));
            PlatformService.clearPending();
            if (!GameApp.dialogPending) {
               GameScreen.setSkipInput();
            }
         }
      } else {
         PlatformService.clearPending();
         EntityManager.zones.addMessage("Health Already Full", 2000, new Point2D(GameScreen.game.position.x, GameScreen.game.position.y - GameScreen.game.bounds.width() / 2.0F), new Point2D(0.0F, -1.0F));
         PlatformService.clearPending();
      }

   }

   public static void buyStone() {
      if (PlayerWallet.getFruitCount() >= (int)((float)GameConstants.tileSizeHalf * ShopManager.StoreItem.priceFactor)) {
         Sfx.play(GameConstants.soundGuiReward);
         // Stones are added before the HUD update so that WeaponHud shows the new total.
         addStones(10);
         WeaponHud.setCount(GameScreen.coinCount2);
         PlayerWallet.spendFruits((int)((float)GameConstants.tileSizeHalf * ShopManager.StoreItem.priceFactor), GameManager.currentScreen.screenName + "_StonePurchase", GameMain.getVersionString());
         EntityManager.zones.addColoredMessage("+ 10 " + LocaleManager.translate("Stones"), 1500, new Point2D(GameScreen.game.position.x + 100.0F, GameScreen.game.position.y - GameScreen.game.bounds.width() / 2.0F), new Point2D(0.0F, -1.0F), 0, 255, 0, 1.0F);
      } else {
         PlatformService.clearPending();
         EntityManager.zones.addMessage("Need " + GameConstants.tileSizeHalf + " Fruits to Buy", 2000, new Point2D(GameScreen.game.position.x, GameScreen.game.position.y - GameScreen.game.bounds.width() / 2.0F), new Point2D(0.0F, -1.0F));
         if (!GameApp.dialogPending) {
            GameScreen.setSkipInput();
         }
      }

   }

   /**
    * Reads the stored health (or the current value if none), writes it back and reads it again, so
    * both the key and Runner2.playerHealth end up holding the stored value.
    */
   public static void saveHealthCounter() {
      Runner2.playerHealth = Integer.parseInt(AppStorage.getStringOr(GameConstants.playerHealthKey, "" + Runner2.playerHealth));
      AppStorage.saveString(GameConstants.playerHealthKey, "" + Runner2.playerHealth);
      Runner2.playerHealth = Integer.parseInt(AppStorage.getStringOr(GameConstants.playerHealthKey, "" + Runner2.playerHealth));
   }

   public static void loadHealth() {
      int health;
      try {
         // The configured text must parse as an int; otherwise the trace is printed and 7 is used.
         health = Integer.parseInt(TextResolver.localize("playerHP", "7"));
      } catch (NumberFormatException exception) {
         exception.printStackTrace();
         health = 7;
      }

      Runner2.playerHealth = health;
      if (Runner2.playerHealth < health) {
         Runner2.playerHealth = health;
      }

      // Overwrites any previously stored health with the configured value.
      AppStorage.saveString(GameConstants.playerHealthKey, "" + Runner2.playerHealth);
   }

   /**
    * Call order matters: loadHealth resets health to its configured value partway through. The
    * stored values must parse, or Integer.parseInt and Float.parseFloat throw.
    */
   public static void loadSavedState() {
      GameConstants.maxHealthUnits = Integer.parseInt(AppStorage.getStringOr(GameConstants.magnetTimeKey, "" + GameConstants.maxHealthUnits));
      String value = AppStorage.getStringOr(GameConstants.ginnieTimeKey, "" + Runner2.ginnieTime);
      Runner2.ginnieTime = Float.parseFloat(value);
      loadHealth();
      value = AppStorage.getStringOr("IMMUNE_TIME_AFTER_CHECKPOINT", "0");
      Runner2.immuneTimeAfterCheckpoint = Integer.parseInt(value);
      value = TextResolver.localize("noOfLives", "" + GameScreen.lives);
      int defaultLives = Integer.parseInt(value);
      value = AppStorage.getStringOr(GameConstants.playerLifeKey, "" + defaultLives);
      GameScreen.lives = Integer.parseInt(value);
      // Stored lives are raised to at least the configured default: with a default of 3 and "1"
      // stored, lives becomes 3.
      if (GameScreen.lives < defaultLives) {
         GameScreen.lives = defaultLives;
      }

      value = AppStorage.getStringOr(GameConstants.playerStoneKey, "" + GameScreen.coinCount2);
      GameScreen.coinCount2 = Integer.parseInt(value);
      value = AppStorage.getStringOr(GameConstants.doubleFruitKey, "1");
      Collectible.fruitPoints = Integer.parseInt(value);
      value = AppStorage.getStringOr(GameConstants.unlimitedLifeKey, "false");
      // Boolean.parseBoolean gives true only for "true" (any case); a missing key falls back to
      // "false".
      Runner2.invincible = Boolean.parseBoolean(value);
      value = AppStorage.getStringOr("HEALTH_PURCHASED_ON_CHECKPOINT", "false");
      Runner2.healthPurchasedOnCheckpoint = Boolean.parseBoolean(value);
      value = AppStorage.getStringOr(GameConstants.higherJumpKey, "false");
      Runner2.small = Boolean.parseBoolean(value);
      value = AppStorage.getStringOr(GameConstants.tripleJumpKey, "false");
      Runner2.tripleJump = Boolean.parseBoolean(value);
      value = AppStorage.getStringOr(GameConstants.singleJumpKey, "false");
      Runner2.shielded = Boolean.parseBoolean(value);
   }

   /**
    * Shows a green message 100 units right of the player and fills health to its maximum.
    */
   public static void refillHealth() {
      EntityManager.zones.addColoredMessage("Health Refilled", 1500, new Point2D(GameScreen.game.position.x + 100.0F, GameScreen.game.position.y - GameScreen.game.bounds.width() / 2.0F), new Point2D(0.0F, -1.0F), 0, 255, 0, 1.0F);
      GameScreen.game.animationState.count = GameScreen.game.animationState.level;
   }

   /**
    * Divides the four base prices in place, so repeated calls compound; nothing here restores
    * them.
    */
   public static void discountPrices() {
      GameConstants.tileSizeSmall /= GameConstants.startLevel;
      GameConstants.tileSizeMedium /= GameConstants.startLevel;
      GameConstants.tileSizeLarge /= GameConstants.startLevel;
      GameConstants.tileSizeHalf /= GameConstants.startLevel;
   }

   /**
    * Persists the flag that loadSavedState reads into Runner2.healthPurchasedOnCheckpoint.
    */
   public static void markHealthPurchased() {
      AppStorage.saveString("HEALTH_PURCHASED_ON_CHECKPOINT", "true");
      Runner2.healthPurchasedOnCheckpoint = true;
   }

   public static void setBonusLevel() {
      // A count of -1 keeps the current ginnieTime; a count of 2 gives 45. The value is saved and
      // read back as a float.
      int level = ShopManager.getPurchaseCount(7);
      if (level > -1) {
         Runner2.ginnieTime = bonusValues[level];
      }

      AppStorage.saveString(GameConstants.ginnieTimeKey, "" + Runner2.ginnieTime);
      String stored = AppStorage.getStringOr(GameConstants.ginnieTimeKey, "" + Runner2.ginnieTime);
      Runner2.ginnieTime = Float.parseFloat(stored);
   }

   public static void setImmuneTime() {
      // Writes only to storage: Runner2.immuneTimeAfterCheckpoint picks it up on the next
      // loadSavedState. A count of 1 stores "8".
      int level = ShopManager.getPurchaseCount(10);
      if (level > -1) {
         AppStorage.saveString("IMMUNE_TIME_AFTER_CHECKPOINT", "" + immuneTimes[level]);
      }

   }

   public static void buyCheckpoint() {
      if (PlayerWallet.getFruitCount() >= (int)((float)GameConstants.tileSizeLarge * ShopManager.StoreItem.priceFactor)) {
         Sfx.play(GameConstants.soundGuiReward);
         // Adds one stored checkpoint token before spending the fruits.
         addTokens(1);
         PlayerWallet.spendFruits((int)((float)GameConstants.tileSizeLarge * ShopManager.StoreItem.priceFactor), GameManager.currentScreen.screenName + "_checkPointPurchase", GameMain.getVersionString());
         EntityManager.zones.addColoredMessage("Checkpoint created", 1500, new Point2D(GameScreen.game.position.x, GameScreen.game.position.y - GameScreen.game.bounds.width() / 2.0F), new Point2D(0.0F, -1.0F), 0, 255, 0, 1.0F);
      } else {
         PlatformService.clearPending();
         EntityManager.zones.addMessage("Need " + GameConstants.tileSizeLarge + " Fruits to Buy", 2000, new Point2D(GameScreen.game.position.x, GameScreen.game.position.y - GameScreen.game.bounds.width() / 2.0F), new Point2D(0.0F, -1.0F));
         if (!GameApp.dialogPending) {
            GameScreen.setSkipInput();
         }
      }

   }

   public static void resetProgress() {
      // loadSavedState parses this key into Collectible.fruitPoints, whose default is "1".
      AppStorage.saveString(GameConstants.doubleFruitKey, "2");
   }

   public static void setSpeedLevel() {
      // Only counts above 0 apply, so count 3 gives 37 and count 0 keeps the current value. The
      // result is saved under magnetTimeKey, which loadSavedState reads into maxHealthUnits.
      int level = ShopManager.getPurchaseCount(6);
      if (level > 0) {
         GameConstants.maxHealthUnits = speedLevels[level];
      }

      AppStorage.saveString(GameConstants.magnetTimeKey, "" + GameConstants.maxHealthUnits);
   }

   /**
    * Like setTripleJump and setHigherJump, this sets a Runner2 flag and persists it as "true" or
    * "false" for loadSavedState.
    */
   public static void setSingleJump(boolean enabled) {
      Runner2.shielded = enabled;
      AppStorage.saveString(GameConstants.singleJumpKey, "" + enabled);
   }

   public static void setTripleJump(boolean enabled) {
      Runner2.tripleJump = enabled;
      AppStorage.saveString(GameConstants.tripleJumpKey, "" + enabled);
   }

   /**
    * Lays out the badge from the top of the screen. With a 50×40 icon and screen height 720 the
    * icon is drawn at (10, 660) scaled by 1.2, and the text at (60, 664).
    */
   public static void drawCountBadge(PolygonSpriteBatch batch, SpriteFont font, Sprite icon, float textScale) {
      String text = " " + PlayerWallet.getFruitCount();
      float screenHeight = GameManager.screenHeight;
      float offset = 1.5F * (float)icon.getHeight();
      Sprite.drawSpriteRotated(batch, icon, (float)icon.getWidth() * 0.2F, screenHeight - offset, 0.0F, 0.0F, 0.0F, 1.2F, 1.2F);
      float textX = (float)icon.getWidth() * 1.2F;
      screenHeight = GameManager.screenHeight;
      offset = 1.4F * (float)icon.getHeight();
      font.drawTextScaled(text, batch, textX, screenHeight - offset, 255, 255, 255, 255, textScale);
   }

   public static void addTokens(int count) {
      // A missing key counts as 0 tokens.
      String stored = AppStorage.getStringOr(GameConstants.checkPointKey, "0");
      int tokens = Integer.parseInt(stored);
      tokens += count;
      AppStorage.saveString(GameConstants.checkPointKey, "" + tokens);
   }

   public static void setHigherJump(boolean enabled) {
      Runner2.small = enabled;
      AppStorage.saveString(GameConstants.higherJumpKey, "" + enabled);
   }

   /**
    * Same layout as drawCountBadge, but relative to (x, y) with a caller-given icon scale and the
    * text 1.3 icon heights down.
    */
   public static void drawFruitBadge(PolygonSpriteBatch batch, SpriteFont font, Sprite icon, float x, float y, float textScale, float iconScale) {
      String text = " " + PlayerWallet.getFruitCount();
      float baseY = y;
      float offset = 1.5F * (float)icon.getHeight();
      Sprite.drawSpriteRotated(batch, icon, x + (float)icon.getWidth() * 0.2F, baseY - offset, 0.0F, 0.0F, 0.0F, iconScale, iconScale);
      float textX = x + (float)icon.getWidth() * 1.2F;
      baseY = y;
      offset = 1.3F * (float)icon.getHeight();
      font.drawTextScaled(text, batch, textX, baseY - offset, 255, 255, 255, 255, textScale);
   }

   public static void drawLabeledBadge(PolygonSpriteBatch batch, String label, SpriteFont font, Sprite icon, float x, float y, float textScale, float iconScale) {
      String text = " " + label;
      // Draws the first badge frame, not icon; icon only supplies the size used for the offsets.
      Sprite.drawSpriteRotated(batch, Images.badgeFrames[0], x + (float)icon.getWidth() * 0.2F, y - 1.5F * (float)icon.getHeight(), 0.0F, 0.0F, 0.0F, iconScale, iconScale);
      font.drawTextScaled(text, batch, x + (float)icon.getWidth() * 1.2F, y - 1.4F * (float)icon.getHeight(), 255, 255, 255, 255, textScale);
   }

   public static void addStones(int count) {
      // Saves coinCount2 + count and reads it back, so the static always matches storage.
      AppStorage.saveString(GameConstants.playerStoneKey, "" + (GameScreen.coinCount2 + count));
      GameScreen.coinCount2 = Integer.parseInt(AppStorage.getStringOr(GameConstants.playerStoneKey, "" + GameScreen.coinCount2));
   }
}
