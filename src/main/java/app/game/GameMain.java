/*
 * Holds the game's global state as static fields and runs startup, screen changes, saved progress,
 * sound effects, and the ad and remote-config callbacks. initGame runs at launch. It loads locale,
 * labels, boosters and stored flags, then registers the singleton as the ad listener and
 * remote-config callback, starts services and installs a SplashScreen. Screen changes go through
 * goToView or switchViewWithAd. These close the first native ad, dispose loaded state and call
 * onEnter on the outgoing screen before changeView builds the next screen from a numeric id.
 * Progress lives in AppStorage as strings: unlocked-level counts as decimal text, and star arrays
 * as one base-36 character per slot.
 */
package app.game;

import com.badlogic.gdx.controllers.Controllers;

import app.consent.ads.AdCallback;
import app.consent.ads.AdSettings;
import app.consent.analytics.Analytics;
import app.consent.billing.BillingHelper;
import app.consent.billing.ProductInfo;
import c.j.g.l.a.remoteconfig.RemoteConfig;
import c.j.g.l.a.remoteconfig.RemoteConfigManager;
import app.core.KeyedStore;
import app.core.AppStorage;
import app.core.IapManager;
import app.core.Log;
import app.core.PlatformService;
import app.core.SoundEffect;
import app.boosters.BoosterManager;
import app.iap.DynamicIapManager;
import app.keys.ControllerInputListener;
import app.nativead.DialogAssets;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.GameManager;
import app.nativead.LoadState;
import app.nativead.NativeAdController;
import app.nativead.Point2D;
import app.nativead.Screen;
import app.nativead.SpriteFont;
import app.nativead.ViewSwitcher;
import app.screens.ShopScreen;
import app.screens.TvHelpScreen;
import app.text.LabelRegistry;
import app.text.LocaleManager;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Only one instance is made, through getInstance, and it receives the AdSettings and RemoteConfig
 * callbacks; every other member is static and shared.
 */
public class GameMain implements AdCallback, RemoteConfigManager.Callback {
   public static int clearedCount;
   public static int pendingBonus;
   public static boolean levelsReset;
   /**
    * Upper bound restored to 50 by both resetState and resetCounters.
    */
   public static int levelCap = 50;
   public static boolean loadedFlag;
   public static boolean skipIntro;
   public static boolean paused;
   public static boolean debugMode;
   public static boolean returningToMenu;
   /**
    * Sized 55 by initLevelArrays; slot (level - 1) * 5 + (worldId - 1) holds the level number once
    * that level and world are cleared.
    */
   public static int[] level1Stars;
   public static int[] level2Stars;
   public static int[] level3Stars;
   public static boolean adLoading;
   public static boolean adPending;
   public static boolean skipToGame;
   public static boolean middleAdShown;
   public static int currentView;
   public static boolean adShowing;
   /**
    * Set by showRewardedAd when the caller is not a RewardAdPrompt; cleared at the start of every
    * showRewardedAd call.
    */
   public static Entity pendingScreen;
   public static boolean soundEnabled = true;
   public static boolean showBoosters;
   public static boolean featureFlag = true;
   /**
    * Created lazily by getInstance and passed to AdSettings and RemoteConfig as the callback
    * object.
    */
   public static GameMain instance;
   public static RewardAdPrompt activeAdScreen;
   /**
    * At most one AdRewardThread is started while a previous one is still alive; onAdRequested
    * checks isAlive before starting another.
    */
   public static Thread adThread;
   public static int storedCount;
   public static boolean remoteReady;
   public static boolean introPlayed;
   public static boolean statusFlag;
   /**
    * Read from the "SOUND_FLAG" key in initGame; every play*Sound method returns at once while it
    * is false.
    */
   public static boolean soundOn;
   public static String topName = "";
   public static float topScore;
   /**
    * One field shared by all worlds: loadUnlockedData overwrites it with the count for the episode
    * being opened, so the save method called must match the segment last loaded.
    */
   public static int unlockedLevels;
   public static int unlockedXmasLevels;
   public static int scoreBase;
   public static SpriteFont gameFont;
   public static SpriteFont fontSetup;
   public static boolean pauseRequested;
   public static boolean saveMeFlag;
   public static Thread musicThread;
   public static boolean shopNotification;
   public static boolean translationEnabled = true;
   public static boolean levelClearAdReward = true;
   public static String language = "en";
   /** Whether the language in use is English (LocaleManager sets it); labels meant for other languages hide then. */
   public static boolean musicEnabled = true;
   /** Whether ads are removed: set by the remove-ads purchase, cleared when it is revoked; native ads stay off while set. */
   public static boolean lastAdFailed;
   /** Debug switch: every world and level counts as unlocked. */
   public static boolean unlockAll;
   /** The booster whose rewarded ad is running (BoosterScreen). */
   public static int currentLevelNumber;
   /** Debug and edition switches the runner reads; all off. */
   public static boolean fastMode;
   public static boolean infiniteJumps;
   public static boolean debugBounds;
   public static boolean debugAnimNames;
   public static boolean freeContinue;
   /** The rewarded-ad provider that can pay for a continue; null when there is none. */
   public static Object adProvider;
   public static int adRewardWorld = 2;
   public static boolean powerUpAds;
   public static boolean fruitAchievement;
   public static int powerUpWorld = 1;
   public static boolean loadingBarAds;
   public static SoundEffect clickSound;
   public static SoundEffect insufficientSound;
   public static SoundEffect levelStartSound;
   public static boolean remoteLoaded;
   /**
    * -1 means no view recorded; goToView and switchViewWithAd store the target here before any ad
    * runs, and onAdReturned resumes to it.
    */
   public static int lastView = -1;
   public static boolean configReady;
   public static boolean fontsReady = true;
   public static boolean adReady;
   public static boolean showXmasEdition;
   public static boolean starsSynced;
   public static boolean flushOnceFixed = true;
   public static boolean videoShown;
   /**
    * Fixed pool of two worker threads, created in initGame.
    */
   public static ExecutorService threadPool;
   public static boolean rewardGranted;
   /**
    * Parsed from remote key "lifeJson" only when that value is non-empty; otherwise it keeps its
    * previous value.
    */
   public static JsonValue lifeConfig;
   public static JsonValue saveMeConfig;

   /**
    * Writes the count as decimal text under the world-one key, then has UserSegment reload its
    * unlocked data; only this variant triggers that reload.
    */
   public static void saveUnlockedLevels() {
      Log.log("unlocked levels  stored       " + unlockedLevels);
      AppStorage.saveString("unLockedLevels", "" + unlockedLevels);
      UserSegment.loadUnlocked();
   }

   /**
    * Stores the shared unlockedLevels under the world-two key, so call it only after
    * loadUnlockedData has loaded segment 2.
    */
   public static void saveUnlockedLevelsNew() {
      AppStorage.saveString("unLockedLevels_New", "" + unlockedLevels);
   }

   public static void saveUnlockedLevelsU3() {
      AppStorage.saveString("unLockedLevels_U3", "" + unlockedLevels);
   }

   /**
    * The Xmas count is kept in its own field and key, apart from unlockedLevels.
    */
   public static void saveUnlockedLevelsXmas() {
      AppStorage.saveString("unLockedLevels_XMAS", "" + unlockedXmasLevels);
   }

   /**
    * Episodes 1 to 3 select the star array and storage key. The whole array is then saved again,
    * not just the changed slot.
    */
   public static void markLevelComplete(int level, int worldId, int episode) {
      Log.log("saveLevelComplete");
      int[] progressArray = null;
      String saveKey = null;

      if (episode == 1) {
         progressArray = level1Stars;
         saveKey = GameConstants.worldOneClearKey;
      } else if (episode == 2) {
         progressArray = level2Stars;
         saveKey = GameConstants.worldTwoClearKey;
      } else if (episode == 3) {
         progressArray = level3Stars;
         saveKey = GameConstants.worldThreeClearKey;
      }

      // Index must stay inside the array: with worldId 1 to 5, episode 1 allows levels 1 to 11,
      // episode 2 levels 1 to 5 and episode 3 levels 1 to 4.
      if (progressArray != null) {
         // Slot index is (level - 1) * 5 + (worldId - 1); for level 2, world 3 that is 5 + 2 = 7.
         // The stored value is the level number itself.
         progressArray[(level - 1) * 5 + (worldId - 1)] = level;
      }

      saveIntArray(progressArray, saveKey);
   }

   /**
    * Order matters here. The language is chosen before labels load, arrays are allocated before
    * progress is read, and the SplashScreen is installed near the end. Ads end up enabled only if
    * introPlayed is true by the time of the final check.
    */
   public static void initGame() {
      LocaleManager.initialize();
      if (language.equals("es")) {
         LocaleManager.setLanguage(LocaleManager.Language.spanish);
      }

      LabelRegistry.loadAll();
      BoosterManager.loadBoosters();
      threadPool = Executors.newFixedThreadPool(2);
      fruitAchievement = !AppStorage.getStringOr("I_LIKE_FRUITS_ACHIVEMENT_UNLOCKED", "FALSE").equals("FALSE");
      UserSegment.loadUnlocked();
      AdSettings.setListener(getInstance());
      // introPlayed starts as true exactly when ads have been removed by purchase.
      introPlayed = IapManager.isAdsRemoved();
      Assets.loadNotificationSkeleton();
      // Debug mode forces skipIntro, starts at level 10 and cuts shop and level-select prices.
      if (debugMode) {
         skipIntro = true;
         GameConstants.startLevel = 10;
         ShopPurchases.discountPrices();
         LevelSelectScreen.divideCostsByFive();
      }

      if (skipIntro) {
         introPlayed = true;
         AdSettings.enableAds();
      }

      if (skipToGame) {
         skipIntro = true;
         introPlayed = true;
      }

      // Final decision: for example, no debug, no skip and ads not removed leaves introPlayed
      // false, so ads are disabled.
      if (!introPlayed) {
         AdSettings.disableAds();
      } else {
         AdSettings.enableAds();
      }

      // Native-ad and dynamic-IAP setup are skipped in debug mode; any exception is printed and
      // startup continues.
      if (!debugMode) {
         try {
            NativeAdController.create();
            DynamicIapManager.reinitialize();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      soundOn = Boolean.parseBoolean(AppStorage.getStringOr("SOUND_FLAG", "true"));
      Analytics.init();
      // An existing listener is removed first, so running initGame again does not register the
      // controller listener twice.
      if (!ControllerInputListener.isInstanceNull()) {
         Controllers.removeListener(ControllerInputListener.getInstance());
      }

      Controllers.addListener(ControllerInputListener.getInstance());
      // Stays false until onReady runs and is reset by onFailed.
      remoteReady = false;
      RemoteConfig.setCallback(getInstance());
      UserSegment.loadLastPlayed();
      Log.log("start game");
      DialogAssets.loadAsync();
      GameConstants.a();
      adLoading = false;
      adPending = false;
      PlayerWallet.applySkin();
      AdSettings.preload("nativeAd1");
      AdSettings.preload("start");
      AdSettings.preload("video1");
      startServices();
      loadClickSound();
      loadInsufficientSound();
      // Fresh arrays are allocated and then filled from storage.
      initLevelArrays();

      // If the font fails to load, gameFont keeps its previous value, which is null on a first
      // run.
      try {
         gameFont = new SpriteFont("fonts/gameplay/fonts");
      } catch (IOException e) {
         e.printStackTrace();
      }

      Log.level = 134;
      GameManager.currentScreen = new SplashScreen();
      // Runs with showXmasEdition as it stands now; onReady runs it again once remote values have
      // arrived.
      updateXmasShop();
   }

   /**
    * Frees the clip and drops the reference; playClickSound reloads it on the next play.
    */
   public static void releaseClickSound() {
      if (clickSound != null) {
         clickSound.releaseClip();
         clickSound = null;
      }
   }

   /**
    * Builds the screen for the given id. An id not matched below still updates screenIndex and
    * currentView but leaves currentScreen as it was, which is null when called from goToView.
    */
   public static void changeView(int screenId) {
      Log.log("Changing view to " + screenId);
      returningToMenu = false;
      GameManager.screenIndex = screenId;
      // 601 opens the main menu.
      if (screenId == 601) {
         GameManager.currentScreen = new MainMenu();
      } else if (screenId == 602) {
         TargetManager.clearTargets();
         MainMenu.pauseMenuMusic();
         MainMenu.stopMenuMusic();
         if (!soundOn) {
            releaseClickSound();
         }

         GameManager.currentScreen = new GameScreen();
      } else if (screenId == 606) {
         loadUnlockedData(true, 1);
         LevelSelectView levelSelectView = new LevelSelectView();
         pendingBonus = levelSelectView.frameCount;
         Log.log("unlocked Levels  " + unlockedLevels);
         GameManager.currentScreen = levelSelectView;
      } else if (screenId == 609) {
         loadUnlockedData(false, 2);
         Log.log("unlocked Levels new Before " + unlockedLevels);
         WorldSelectScreen worldSelectScreen = new WorldSelectScreen();
         pendingBonus = worldSelectScreen.frameCount;
         GameManager.currentScreen = worldSelectScreen;
      } else if (screenId == 614) {
         loadUnlockedData(false, 3);
         Log.log("unlocked Levels new Before " + unlockedLevels);
         Screen worldSelectScreen = new WorldSelectScreen2();
         pendingBonus = worldSelectScreen.frameCount;
         GameManager.currentScreen = worldSelectScreen;
      } else if (screenId == 603) {
         GameManager.currentScreen = new HighScoreScreen();
      } else if (screenId == 604) {
         GameManager.currentScreen = new HelpView();
      } else if (screenId == 616) {
         GameManager.currentScreen = new TvHelpScreen();
      } else if (screenId == 605) {
         GameManager.currentScreen = new BonusScreen();
      } else if (screenId == 618) {
         GameManager.currentScreen = new SequelPromoScreen();
      } else if (screenId == 613) {
         GameManager.currentScreen = new EpisodeSelectScreen();
      } else if (screenId == 612) {
         GameManager.currentScreen = new ShopScreen();
      } else if (screenId == 615) {
         lastView = 612;
         returningToMenu = true;
         GameManager.currentScreen = new ShopScreen();
      }
      // pauseRequested is one-shot; it is cleared here after a single platform call, whose result
      // is not used.
      if (pauseRequested) {
         pauseRequested = false;
         PlatformService.isGameRunning();
      }

      currentView = screenId;
   }

   /**
    * Tears down the current screen in a fixed order. The first native ad is closed outside debug
    * mode, and currentScreen is nulled before disposeAll. Then onEnter is called on the old
    * screen, lastView is stored and changeView runs. It expects GameManager.currentScreen to be
    * set on entry.
    */
   public static void goToView(int viewId) {
      GameScreen.screenId = -1;

      try {
         if (!debugMode && NativeAdController.instance.adClasses.size() > 0) {
            NativeAdController.instance.adClasses.get(0).close();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      TargetManager.paused = false;
      middleAdShown = false;
      Screen currentScreen = GameManager.currentScreen;
      GameManager.currentScreen = null;
      LoadState.disposeAll();
      currentScreen.onEnter();
      lastView = viewId;
      changeView(viewId);
   }

   /**
    * Reads directly from storage with default "1"; world 1 and 2 use their own keys and any other
    * value, for example 3 or 0, uses the U3 key.
    */
   public static int getUnlockedLevels(int world) {
      switch (world) {
         case 1:
            return Integer.parseInt(AppStorage.getStringOr("unLockedLevels", "1"));
         case 2:
            return Integer.parseInt(AppStorage.getStringOr("unLockedLevels_New", "1"));
         default:
            return Integer.parseInt(AppStorage.getStringOr("unLockedLevels_U3", "1"));
      }
   }

   /**
    * Restores session defaults. The sound objects are dropped, and the play methods recreate them
    * on next use. The gameplay font is loaded again.
    */
   public static void resetState() {
      introPlayed = false;
      soundOn = true;
      topName = "";
      topScore = 0.0F;
      unlockedLevels = 0;
      unlockedXmasLevels = 0;
      scoreBase = 0;
      try {
         gameFont = new SpriteFont("fonts/gameplay/fonts");
      } catch (IOException e) {
         e.printStackTrace();
      }

      fontSetup = null;
      pauseRequested = false;
      clickSound = null;
      insufficientSound = null;
      clearedCount = 0;
      levelsReset = false;
      levelCap = 50;
      loadedFlag = false;
      paused = false;
      debugMode = false;
      returningToMenu = false;
      lastView = -1;
      middleAdShown = false;
   }

   public static void refreshPurchases() {
      consumePurchases();
   }

   public static boolean isTranslationEnabled() {
      return translationEnabled;
   }

   /**
    * The first time the Xmas edition shows, this records whether item 33 was already owned (stored
    * value above -1) and sets the backup flag once. While the edition shows, item 33 is raised
    * from a tier below 0. When the edition is off, the backup says it was not owned and the flag
    * is set, so the tier is lowered and the flag cleared; the next Xmas run then records ownership
    * again.
    */
   public static void updateXmasShop() {
      if (showXmasEdition && !Boolean.parseBoolean(AppStorage.getStringOr(GameConstants.xmasBackupFlagKey, "false"))) {
         if (Integer.parseInt(AppStorage.getStringOr("STORE_ITEM_33", "-1")) > -1) {
            AppStorage.saveString(GameConstants.xmasSkinBackupKey, "true");
         } else {
            AppStorage.saveString(GameConstants.xmasSkinBackupKey, "false");
         }

         AppStorage.saveString(GameConstants.xmasBackupFlagKey, "true");
      }

      if (showXmasEdition && ShopManager.getItem(33).getTier() < 0) {
         ShopManager.getItem(33).advanceTier();
      } else if (!showXmasEdition && !Boolean.parseBoolean(AppStorage.getStringOr(GameConstants.xmasSkinBackupKey, "false")) && Boolean.parseBoolean(AppStorage.getStringOr(GameConstants.xmasBackupFlagKey, "false"))) {
         ShopManager.getItem(33).retreatTier();
         AppStorage.saveString(GameConstants.xmasBackupFlagKey, "false");
      }
   }

   /**
    * Starts an IapCacheRefresher thread only when none has been started or the last one has
    * finished.
    */
   public static void startBackgroundThread() {
      if (musicThread == null || !musicThread.isAlive()) {
         musicThread = new Thread(new IapCacheRefresher());
         musicThread.start();
      }
   }

   /**
    * Requests product info for the fixed pack ids and consumes each entry that has a purchase.
    * Null entries are skipped. Any exception, including a null result array, is logged and ends
    * the loop.
    */
   public static void consumePurchases() {
      String[] token = new String[]{"fruit_pack_1", "fruit_pack_2", "fruit_pack_3", "fruit_pack_4", "fruit_pack_5", "fruit_pack_6", "fruit_pack_7", "fruit_pack_8", "combo_pack_1", "combo_pack_2", "combo_pack_3"};
      ProductInfo[] data = BillingHelper.getProductInfo(token);

      try {
         for(int index = 0; index < data.length; ++index) {
            if (data[index] != null && data[index].purchase != null) {
               Log.log("**IAP** Cosuming " + data[index]);
               BillingHelper.consume(data[index].purchase);
            }
         }
      } catch (Exception e) {
         Log.log("**IAP** " + e.toString());
      }

   }

   /**
    * Joins episode, world and level with dashes, for example "1-2-5".
    */
   public static String getVersionString() {
      return "" + selectedEpisode() + "-" + GameScreen.worldNumber + "-" + GameScreen.levelNumber;
   }

   private static Object selectedEpisode() {
      return EpisodeSelectScreen.selectedEpisode;
   }

   public static GameMain getInstance() {
      if (instance == null) {
         instance = new GameMain();
      }

      return instance;
   }

   /**
    * Clears the per-level death tracking and restores the level cap.
    */
   public static void resetCounters() {
      levelsReset = false;
      GameScreen.consecutiveDeaths = 0;
      GameScreen.diedThisLevel = false;
      levelCap = 50;
   }

   /**
    * Sizes match the slot formula with a stride of 5: 55, 25 and 20 slots cover 11, 5 and 4
    * levels. New arrays replace any earlier progress before storage is read.
    */
   public static void initLevelArrays() {
      level1Stars = new int[55];
      level2Stars = new int[25];
      level3Stars = new int[20];
      loadLevelProgress();
   }

   public static void loadClickSound() {
      clickSound = new SoundEffect(100, "/audio/click.ogg", 1);
   }

   public static void loadInsufficientSound() {
      insufficientSound = new SoundEffect(1, "/audio/insufficient.ogg", 1);
   }

   public static void loadLevelStartSound() {
      levelStartSound = new SoundEffect(100, "/audio/levelStart.ogg", 1);
   }

   /**
    * With no clip loaded, this loads one and calls itself once; the new clip is non-null, so the
    * recursion stops after one step.
    */
   public static void playClickSound() {
      if (!soundOn) {
         return;
      }

      if (clickSound != null) {
         clickSound.playSound();
      } else {
         loadClickSound();
         playClickSound();
      }

   }

   public static void playInsufficientSound() {
      if (!soundOn) {
         return;
      }

      if (insufficientSound != null) {
         insufficientSound.playSound();
      } else {
         loadInsufficientSound();
         playInsufficientSound();
      }

   }

   public static void playLevelStartSound() {
      if (soundOn) {
         if (levelStartSound != null) {
            levelStartSound.playSound();
         } else {
            loadLevelStartSound();
            playLevelStartSound();
         }
      }
   }

   /**
    * Started from initGame with a catalog load flag of true; onReady repeats the wallet, catalog,
    * pickup and purchase loads with false.
    */
   public static void startServices() {
      startBackgroundThread();
      PlayerWallet.loadFruits();
      ShopManager.loadCatalog(true);
      Pickup.clearStatic();
      ShopPurchases.loadSavedState();
   }

   /**
    * Keys with no stored value leave their array as allocated, all zeros.
    */
   public static void loadLevelProgress() {
      String worldOneData = AppStorage.getString(GameConstants.worldOneClearKey);
      loadIntArray(worldOneData, level1Stars);
      String worldTwoData = AppStorage.getString(GameConstants.worldTwoClearKey);
      loadIntArray(worldTwoData, level2Stars);
      String worldThreeData = AppStorage.getString(GameConstants.worldThreeClearKey);
      loadIntArray(worldThreeData, level3Stars);
   }

   /**
    * Clears the ad-showing state, including the TV entity's playing flag.
    */
   @Override
   public void onAdRewardReady() {
      adShowing = false;
      RandomTvEntity.tvAdPlaying = false;
   }

   /**
    * Tells the native ad controller to finish its ad, except in debug mode; exceptions are
    * printed.
    */
   @Override
   public void onAdStarted() {
      if (!debugMode) {
         try {
            NativeAdController.instance.finishAd();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Reuses the running AdRewardThread if one is alive; otherwise it starts a new one bound to
    * this instance.
    */
   @Override
   public void onAdRequested() {
      adShowing = false;
      Thread thread = adThread;
      if (thread == null || !thread.isAlive()) {
         thread = new AdRewardThread(this);
         adThread = thread;
         adThread.start();
      }
   }

   @Override
   public void onAdShown() {
      adShowing = true;
      Log.logLevel("onadshown", (short)1);
   }

   /**
    * Resumes the screen change that switchViewWithAd deferred: lastView was stored before the
    * interstitial showed.
    */
   @Override
   public void onAdReturned() {
      adShowing = false;
      Log.logLevel("return", (short)1);
      ViewSwitcher.startChange(lastView);
   }

   /**
    * Entries are concatenated with no separator, one base-36 digit each (0 to 9 as decimal, 10 as
    * "a"), which is why loadIntArray reads one character per entry.
    */
   public static void saveIntArray(int[] data, String key) {
      // Each value must be 0 to 35 to map to one digit; for example {1, 0, 10} is stored as "10a".
      String result = "";

      for(int index = 0; index < data.length; ++index) {
         result = result + Character.forDigit(data[index], 36);
      }

      AppStorage.saveString(key, result);
   }

   // Each character of the stored string is read back as one array entry.
   public static void loadIntArray(String data, int[] target) {
      // Null or empty data leaves the array untouched. Longer data is cut to the array length.
      // Shorter data fills only the leading slots; for example "10a" into five slots gives 1, 0,
      // 10 and leaves the last two as they were.
      if (data != null && !data.equals("")) {
         if (data.length() > target.length) {
            data = data.substring(0, target.length);
         }

         for(int index = 0; index < data.length(); ++index) {
            // Each entry is one base-36 digit; any other character throws NumberFormatException.
            target[index] = Integer.parseInt("" + data.charAt(index), 36);
         }
      }

   }

   /**
    * Uses the same teardown as goToView, then may show an interstitial before the change. When an
    * ad is shown, changeView is not called here; onAdReturned later switches to lastView.
    */
   public static void switchViewWithAd(int screenIndex) {
      GameScreen.screenId = -1;

      try {
         if (!debugMode && NativeAdController.instance.adClasses.size() > 0) {
            NativeAdController.instance.adClasses.get(0).close();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      TargetManager.paused = false;
      middleAdShown = false;
      Screen currentScreen = GameManager.currentScreen;
      GameManager.currentScreen = null;
      LoadState.disposeAll();
      boolean isGameScreen = currentScreen instanceof GameScreen;
      currentScreen.onEnter();
      lastView = screenIndex;
      // Leaving gameplay for the main menu: "start" is shown if ready, otherwise "middle" is shown
      // and noted in middleAdShown. This happens only while the intro is neither skipped nor
      // played.
      if (isGameScreen && screenIndex == 601) {
         if (!skipIntro && !introPlayed && AdSettings.isReady("start")) {
            AdSettings.show("start");
         } else if (!skipIntro && !introPlayed && AdSettings.isReady("middle")) {
            middleAdShown = true;
            AdSettings.show("middle");
         } else {
            changeView(screenIndex);
         }
      } else if (!isGameScreen && screenIndex == 602) {
         if (!skipIntro && !introPlayed && AdSettings.isReady("start")) {
            AdSettings.show("start");
            AdSettings.preload("middle");
            AdSettings.preload("end");
         } else if (!AdSettings.isLoading("start") && !AdSettings.isLoading("middle") && !AdSettings.isReady("middle")) {
            changeView(screenIndex);
         } else {
            changeView(screenIndex);
         }
      } else {
         changeView(screenIndex);
      }

   }

   @Override
   public void startThreadTask(String stageName) {
      Object task = new SceneUnloadTask(this, stageName);
      (new Thread((Runnable)task)).start();
   }

   @Override
   public void onReady() {
      translationEnabled = Boolean.parseBoolean(RemoteConfig.getString("enableTranslation"));
      (new Thread(new LanguageSwitchTask(this))).start();
      showBoosters = Boolean.parseBoolean(RemoteConfig.getString("showBoosters"));
      // lifeJson is parsed only when non-empty; saveMeJson below is parsed whenever it is not
      // null.
      String rawConfig = RemoteConfig.getString("lifeJson");
      if (!rawConfig.equals("")) {
         lifeConfig = (new JsonReader()).parse(rawConfig);
      }

      rawConfig = RemoteConfig.getString("saveMeJson");
      if (rawConfig != null) {
         saveMeConfig = (new JsonReader()).parse(rawConfig);
      }

      remoteReady = true;
      UserSegment.loadLimits();
      System.out.println("Remote Config Fetch Success " + RemoteConfig.getKeys());

      try {
         for (String key : RemoteConfig.getKeys()) {
            System.out.println(" " + key + "-" + RemoteConfig.getString(key));
         }
      } catch (Exception e) {
         System.out.println("Failed To print Key-value pairs");
      }

      PlayerWallet.loadFruits();
      ShopManager.loadCatalog(false);
      Pickup.clearStatic();
      ShopPurchases.loadSavedState();
      soundEnabled = Boolean.parseBoolean(RemoteConfig.getString("soundRunnables"));
      shopNotification = Boolean.parseBoolean(RemoteConfig.getString("showShopNotification"));
      showXmasEdition = Boolean.parseBoolean(RemoteConfig.getString("showXmasEdition"));
      updateXmasShop();
      flushOnceFixed = Boolean.parseBoolean(RemoteConfig.getString("flushOnceFixed"));
      powerUpAds = Boolean.parseBoolean(RemoteConfig.getString("showAdPowerUps"));
      // This key and showLevelClearAdRewardFromWorld must hold decimal integers; otherwise
      // NumberFormatException ends onReady at that line and later fields keep their old values.
      powerUpWorld = Integer.parseInt(RemoteConfig.getString("showAdPowerUpsFromWorld"));
      loadingBarAds = Boolean.parseBoolean(RemoteConfig.getString("showLoadingBarOnAdPowerUps"));
      levelClearAdReward = Boolean.parseBoolean(RemoteConfig.getString("showLevelClearAdReward"));
      adRewardWorld = Integer.parseInt(RemoteConfig.getString("showLevelClearAdRewardFromWorld"));

      try {
         // Repeats the item-33 tier raise with a null check; any Throwable here is ignored.
         if (showXmasEdition && ShopManager.getItem(33) != null && ShopManager.getItem(33).getTier() < 0) {
            ShopManager.getItem(33).advanceTier();
         }
      } catch (Throwable e) {
      }

      // The Santa outfit is given once: "isSantaGiven" records it so later fetches do not reset
      // the skin.
      if (showXmasEdition && AppStorage.getStringOr("isSantaGiven", "false").equals("false")) {
         AppStorage.saveString("isSantaGiven", "true");
         AppStorage.saveString("PLAYER_SKIN_STORAGE", Runner2.Outfit.SANTA.toString());
      }

   }

   @Override
   public void onFailed() {
      remoteReady = false;
   }

   /**
    * Loads the player's top name and score, creating "Player" and 0 when missing. A full reload
    * reads the world-one count, capped at 50 (a stored "57" becomes 50), plus the Xmas count.
    * Otherwise segment 3 reads the U3 key and any other segment the world-two key. A missing key
    * is created with 1, or 0 for Xmas.
    */
   public static void loadUnlockedData(boolean fullReload, int segment) {
      String savedName = AppStorage.getString("topName");
      if (savedName != null) {
         topName = savedName;
      } else {
         topName = "Player";
         AppStorage.saveString("topName", topName);
      }

      String savedScore = AppStorage.getString("topScore");
      if (savedScore != null) {
         topScore = Float.parseFloat(savedScore);
      } else {
         topScore = 0.0F;
         AppStorage.saveString("topScore", "" + topScore);
      }

      if (fullReload) {
         String levelData = AppStorage.getString("unLockedLevels");
         if (levelData != null) {
            unlockedLevels = Integer.parseInt(levelData);
            if (unlockedLevels > 50) {
               unlockedLevels = 50;
            }
         } else {
            unlockedLevels = 1;
            saveUnlockedLevels();
         }

         String xmasData = AppStorage.getString("unLockedLevels_XMAS");
         if (xmasData != null) {
            unlockedXmasLevels = Integer.parseInt(xmasData);
         } else {
            unlockedXmasLevels = 0;
            saveUnlockedLevelsXmas();
         }
      } else {
         String worldData;
         if (segment == 3) {
            worldData = AppStorage.getString("unLockedLevels_U3");
            if (worldData != null) {
               unlockedLevels = Integer.parseInt(worldData);
            } else {
               unlockedLevels = 1;
               saveUnlockedLevelsU3();
            }
         } else {
            worldData = AppStorage.getString("unLockedLevels_New");
            if (worldData != null) {
               unlockedLevels = Integer.parseInt(worldData);
            } else {
               unlockedLevels = 1;
               saveUnlockedLevelsNew();
            }
         }
      }

   }

   /**
    * Remembers the caller, then tries to show a rewarded video. It returns without showing
    * anything when skipIntro is set, after both pending fields have been cleared.
    */
   public static void showRewardedAd(Entity caller, String placement, String variant) {
      pendingScreen = null;
      activeAdScreen = null;
      if (skipIntro) {
         return;
      }

      if (caller != null) {
         if (caller instanceof RewardAdPrompt) {
            activeAdScreen = (RewardAdPrompt)caller;
         } else {
            pendingScreen = caller;
         }
      }

      // When isAudioReady reports false, a no-internet notice is shown instead of an ad.
      if (!PlatformService.isAudioReady()) {
         // Evaluates as (no TV ad playing and the caller is null or inactive) or no game entity;
         // in that case a platform alert is shown, otherwise a floating message.
         if (!RandomTvEntity.tvAdPlaying && (caller == null || !caller.active) || GameScreen.game == null) {
            PlatformService.showAlert("No Internet Connection", "Please Connect to Internet");
         } else {
            Entity game = GameScreen.game;
            // Placed at the player's position, offset by 100 on x and by half the player's height
            // on y.
            EntityManager.zones.addMessage("Please Connect to Internet", 1500, new Point2D(game.position.x - 100.0F, game.position.y - game.bounds.height() / 2.0F), new Point2D(0.0F, 1.0F));
         }

         if (activeAdScreen != null) {
            activeAdScreen.playAnimation(GameConstants.loadingName);
         }

      } else {
         // video1 and video2 alternate: showing one preloads the other, and the prompt shows its
         // loading animation while the other is not ready yet.
         if (AdSettings.isReady("video1")) {
            Log.log("/*//**  Showing video1");
            AdSettings.show("video1");
            AdSettings.preload("video2");
            if (!AdSettings.isReady("video2") && activeAdScreen != null) {
               activeAdScreen.playAnimation(GameConstants.loadingName);
            }

            try {
               KeyedStore eventParams = new KeyedStore();
               eventParams.put("place", "" + placement);
               Analytics.logEvent("rewarded_ad", eventParams, false);
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else if (AdSettings.isReady("video2")) {
            Log.log("/*//** Showing video2");
            AdSettings.show("video2");
            AdSettings.preload("video1");
            if (!AdSettings.isReady("video1") && activeAdScreen != null) {
               activeAdScreen.playAnimation(GameConstants.loadingName);
            }

            try {
               KeyedStore eventParams = new KeyedStore();
               eventParams.put("place", "" + placement);
               Analytics.logEvent("rewarded_ad", eventParams, false);
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            PlatformService.showAlert("No Video", "Sorry No Video Available try after sometime");
            GameScreen current = GameScreen.current;
            if (current != null) {
               current.dialogShown = false;
               current.canRespawn = false;
               current.isBoundingShown = false;
            }

            AdSettings.preload("video1");
         }

      }
   }

   @Override
   public void runInBackground(String stageName) {
      Object task = new SceneLoadTask(this, stageName);
      (new Thread((Runnable)task)).start();
   }

   @Override
   public void onNoOp() {
   }

   @Override
   public void onAdEventLogged(KeyedStore adData) {
      if (!debugMode) {
         try {
            NativeAdController.instance.addAdClass(adData);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }
}
