/*
 * Shows a confirm-purchase popup for one store item and applies the effects of bought items. The
 * factories build the popup on a skeleton loaded once into static fields, then set up its dialog
 * text. `render` dims the screen, draws the skeleton and, after a short countdown, the dialog
 * text. A hit on the buy or cancel box plays a press animation whose step returns through `onStep`
 * to `onPress`. `onPress` then either reports low funds or starts `ShopManager.buyItem` and plays
 * the exit animation. `update` polls the item state each frame to close the popup once a result
 * arrives. `grantItem` maps numeric item ids to their effects, and `applyPurchasedItems` maps
 * string keys onto `grantItem`.
 */
package app.store.purchase;

import app.consent.ads.AdSettings;
import app.core.KeyedStore;
import app.core.AppStorage;
import app.core.Log;
import app.core.PlatformService;
import app.core.Sprite;
import app.core.SpineAnimation;
import app.game.Assets;
import app.game.GameConstants;
import app.game.GameMain;
import app.game.GameScreen;
import app.game.PlayerWallet;
import app.game.Runner2;
import app.game.ShopManager;
import app.game.ShopPurchases;
import app.game.TargetManager;
import app.nativead.GameManager;
import app.nativead.MapView;
import app.nativead.Point2D;
import app.nativead.TextBlock;
import app.screens.CharacterScreen;
import app.screens.ShopScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class StorePurchaseScreen extends BaseScreen {

   /**
    * Shared by every popup and filled once by `loadSkeleton()`.
    */
   public static TextureAtlas skeletonAtlas;
   public static SkeletonData skeletonData;
   /**
    * Passed to the low-funds dialog: entry 0 opens the fruit packs panel, entry 1 is null.
    */
   public static Runnable[] callbacks;

   /**
    * Used twice: as the animation id that `onHitBox` starts, and as the step id that `onPress`
    * matches when that animation reports back.
    */
   public static final int buyPressId, cancelPressId;

   static{
      buyPressId = PlatformService.hashAndStore("buyPress");
      cancelPressId = PlatformService.hashAndStore("cancelPress");
   }

   public TextBlock confirmDialog, secondDialog;
   /**
    * Bone whose X scale drives the dialog font scale while the popup animates in or out.
    */
   public Bone bone;
   /**
    * Reused on every draw instead of allocating a new point.
    */
   public Point2D dialogPos;
   public String itemId;

   /**
    * Counts down by 16 per `render` call while the text is hidden. From 100 it goes 84, 68, 52,
    * 36, 20, 4, -12, so the dialogs are first drawn on the eighth call.
    */
   public int introTimer = 100;

   public StorePurchaseScreen(int id, app.screens.BaseScreen screen) {
      super(id, screen);
   }

   public static void initCallbacks() {

      // Builds the array only on the first call; later calls keep the same instance.
      if(callbacks == null) {

         callbacks = new Runnable[] {
            new ScreenCloser(),
            null
         };
      }
   }

   public static StorePurchaseScreen createWithDialogsScaled(int id, app.screens.BaseScreen screen, TextBlock confirmDialog, TextBlock secondDialog, float firstTextScale, float secondTextScale, String itemId) {

      // `createPopup` already makes a default "Are you sure?" block, which is replaced just below.
      StorePurchaseScreen s = createPopup(id, screen, itemId);

      s.itemId = itemId;
      // The confirm block is used as passed, so the caller's `TextBlock` receives the width,
      // height, alignment and scale set here. The second block is taken through `clone()` first.
      s.confirmDialog = confirmDialog;
      s.confirmDialog.maxWidth = 400;
      s.confirmDialog.height = 160;

      s.confirmDialog.wrapText();

      s.confirmDialog.setAlignX(1);
      s.confirmDialog.setAlignY(1);

      s.secondDialog = secondDialog.clone();
      s.secondDialog.maxWidth = 300;

      s.secondDialog.wrapText();
      // Each block's scale is set after its `wrapText()` call.
      s.secondDialog.scale = secondTextScale;

      s.confirmDialog.scale = firstTextScale;

      return s;
   }

   /**
    * Same setup as `createWithDialogsScaled`, except the second block is fixed at scale 0.7 and
    * the confirm block keeps its own scale.
    */
   public static StorePurchaseScreen createWithDialogs(int id, app.screens.BaseScreen screen, TextBlock confirmDialog, TextBlock secondDialog, String itemId) {

      StorePurchaseScreen s = createPopup(id, screen, itemId);

      s.confirmDialog = confirmDialog;
      s.itemId = itemId;
      s.confirmDialog.maxWidth = 400;
      s.confirmDialog.height = 160;

      s.confirmDialog.wrapText();

      s.confirmDialog.setAlignX(1);
      s.confirmDialog.setAlignY(1);

      s.secondDialog = secondDialog.clone();
      s.secondDialog.maxWidth = 300;

      s.secondDialog.wrapText();
      s.secondDialog.scale = 0.7f;

      return s;
   }

   public static StorePurchaseScreen createPopup(int screenId, app.screens.BaseScreen game, String itemId) {

      StorePurchaseScreen s = new StorePurchaseScreen(screenId, game);

      s.itemId = itemId;

      // Both static loaders must run before the `SpineAnimation` is built, because it reads
      // `skeletonAtlas` and `skeletonData`.
      loadSkeleton();
      initCallbacks();

      s.stage = new SpineAnimation(s, skeletonAtlas, skeletonData);

      s.stage.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2) ;

      // The hit map is built on the same skeleton, so `textAt` in `onHitBox` reads the boxes of
      // this popup.
      s.ui = new MapView(s.stage.skeleton);

      // set the animation to entry intro
      s.setState(0);

      s.confirmDialog = new TextBlock(ShopScreen.storeFont, 400, 100, "\nAre you sure?", 1f);

      s.confirmDialog.setAlignX(1);
      s.confirmDialog.setAlignY(1);

      // `render` reads this bone's scale whenever text is drawn outside idle, so the skeleton data
      // needs a bone with this name.
      s.bone = s.stage.skeleton.findBone("bone");
      s.dialogPos = new Point2D();

      return s;
   }

   public static void loadSkeleton() {

      // Loads only while the atlas is null, so every popup shares one atlas and one set of
      // skeleton data.
      if(skeletonAtlas == null) {

         String atlasPath = "images/storeScreen/popUps/skeleton" + ".atlas", dataPath = "images/storeScreen/popUps/skeleton" + ".json";

         skeletonAtlas = Assets.loadAtlas(atlasPath);

         SkeletonJson reader = new SkeletonJson(skeletonAtlas);
         // The 1.2 scale is applied while the JSON is read, so it is built into the shared
         // skeleton data.
         reader.setScale(1.2f);
         skeletonData = reader.readSkeletonData(Gdx.files.internal(dataPath));
         skeletonData.setName("images/storeScreen/popUps"); // the name its labels are under in json/stringsOnSkeleton.json
      }
   }

   // PURCHASE CALLBACKS

   public static void applyHealthUpgrade() {

      ShopPurchases.saveHealthCounter();
   }

   public static void applyMagnetUpgrade() {

      ShopPurchases.setSpeedLevel();
   }

   public static void applyMaleGenie() {

      ShopPurchases.setBonusLevel();
   }

   public static void applyCheckpointHealth() {

      ShopPurchases.markHealthPurchased();
   }

   public static void applyCheckpointInvisibility() {

      ShopPurchases.setImmuneTime();
   }

   public static void applyOneUp() {

      ShopPurchases.addLives(1);
   }

   public static void applyTwoUp() {

      ShopPurchases.addLives(2);
   }

   public static void applyFiveUp() {

      ShopPurchases.addLives(5);
   }

   public static void applyStone() {

      ShopPurchases.addStones(10);
   }

   public static void applyDoubleFruits() {

      ShopPurchases.resetProgress();
   }

   /**
    * Advances item 201, persists the ad-removal flag through `AppStorage`, sets two `GameMain`
    * flags and then disables ads.
    */
   public static void removeAds() {

      // advance tier
      ShopManager.getItem(201).advanceTier();

      Log.logLevel("Removing ads...", (short) 1);

      // save purchasing state
      AppStorage.saveString("ADS_REMOVED", "TRUE");

      GameMain.introPlayed = true;

      GameMain.lastAdFailed = true;

      // handle any responsive ad logic on purchase
      AdSettings.disableAds();

      // log event
      Log.logLevel("Removing ads..." + GameMain.introPlayed, (short) 1);
   }

   // Removes the ads after a pack purchase and remembers that a pack removed them
   public static void removeAdsByPack() {

      // advance tier
      ShopManager.getItem(201).advanceTier();

      Log.logLevel("Removing ads...", (short) 1);

      // save purchasing state
      AppStorage.saveString("ADS_REMOVED", "TRUE");
      // The extra key records that a pack, not the remove-ads item itself, cleared the ads.
      AppStorage.saveString("ADS_REMOVED_BY_PACK", "TRUE");

      GameMain.introPlayed = true;

      GameMain.lastAdFailed = true;

      // advance tier
      ShopManager.getItem(201).advanceTier();

      // handle any responsive ad logic on purchase
      AdSettings.disableAds();

      // log event
      Log.logLevel("Removing ads..." + GameMain.introPlayed, (short) 1);
   }

   @Override
   public void render(PolygonSpriteBatch gfx) {

      // paint background for emphasis
      Sprite.drawSpriteDefault(gfx, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0, 150);

      // draw buy and cancel buttons
      SpineAnimation.applyAnimation(gfx, stage.skeleton);

      // Text stays hidden until `introTimer` drops below zero; until then each call only counts
      // down.
      if(introTimer < 0) {

         if ( confirmDialog != null ) {
            // Centers the block horizontally: with a screen width of 1280 and `maxWidth` 400, x is
            // 640 - 200 = 440.
            dialogPos.x = GameManager.screenWidth / 2 - confirmDialog.maxWidth / 2;
            dialogPos.y = 100;

            // scale the text with the bone unless the popup is idle
            if (stage.startFrame != stateIds[1]) {
               // While the entry or exit animation plays, the text scales with the bone; during
               // idle the last scale is kept.
               confirmDialog.fontScale = bone.getScaleX();
               if( secondDialog != null )
                  secondDialog.fontScale = bone.getScaleX();
            }

            // show first dialog block
            confirmDialog.drawLines(gfx, dialogPos.x, dialogPos.y);

            // relay the second block if any
            if( secondDialog != null ) {
               // With a width of 1280 and `maxWidth` 300, x is 490. y is 140 plus 0.8 of the
               // confirm height, so 140 + 128 = 268 for the default height of 160.
               dialogPos.x = GameManager.screenWidth / 2 - secondDialog.maxWidth / 2;
               dialogPos.y = 140;
               secondDialog.drawLines(gfx, dialogPos.x, dialogPos.y + confirmDialog.height*0.8f);
            }
         }
      }
      else {
         // reduce wait time for input
         introTimer -= 16;
      }
   }

   @Override
   public void onPointerUp(int x, int y, int orientation) {

   }

   @Override
   public void onPress(int prop) {

      if (prop == buyPressId) {

         // move stash to active queue
         TargetManager.enqueueAll( boxQueue );

         // handle low funds for purchase
         if (ShopManager.getAvailability(screenId) == 1) {

            GameMain.playInsufficientSound();

            // show pop-up dialog to buy fruits
            if (!GameMain.debugMode) {

               PlatformService.showDialogWithActions(102, "Sorry", "You don't have enough fruits to buy this item. Would you like to buy fruits?", new String[] {"Yes", "No"}, callbacks);

            }
            else {

               PlatformService.showAlert("Sorry", "You don't have enough fruits to buy this item.");
            }

            // In this branch the overlay is removed at once, without the exit animation.
            ShopScreen.setOverlay( (BaseScreen) null );
         }

         else {

            // This only starts the purchase; the result is picked up later by
            // `handlePurchaseResult` or `onDismiss`.
            ShopManager.buyItem(screenId, this, this.itemId, "NA " );

            // The exit animation's step comes back through `onStep`, which restores the targets
            // and removes the overlay.
            setState(2);

            TargetManager.reset();
         }
      }

      else if (prop == cancelPressId) {

         // Cancel only plays the exit animation; no purchase call is made.
         setState(2);
      }
   }

   @Override
   public void update() {

      // Runs every frame, so the popup closes as soon as the shop reports a new item state.
      handlePurchaseResult();

      stage.update();

      ui.initMap();
   }

   /**
    * Only a result of 1 grants the item and closes the popup; other results are ignored.
    */
   @Override
   public void onDismiss(int result) {

      // handle any necessary screen updates
      if (result == 1) {

         // grant the purchase item
         grantItem(screenId, false);

         // alert game screen for updates so that the grant item effects are seen
         if( game != null )
            game.resetItems();

         // restore main store menu screen
         ShopScreen.setOverlay( (BaseScreen) null );
         // Nulling the block stops `render` from drawing any text.
         confirmDialog = null;
      }
   }

   @Override
   public void onHitBox(int pointer, int x, int y) {
      // Gets the label of the hit box under the point. Labels other than the two below, including
      // null, do nothing, because `equals` is called on the literal.
      String bbox = ui.textAt(x, y);

      Log.log("bounding box " + bbox);

      // set active animations based on in-game selection
      if ("buybox".equals(bbox)) {
         // Starts the press animation; its step later reaches `onPress` through `onStep`.
         stage.setLoop(buyPressId, false);
      }

      // set cancellation animations
      else if ("cancelbox".equals(bbox)) {
         stage.setLoop(cancelPressId, false);
         GameMain.playClickSound();
      }
   }

   public final void handlePurchaseResult() {

      // verify if handled
      int itemState = ShopManager.getCharacterItemState( screenId );

      // Item states 1 and 2 mean the item is granted with the flag set to true. The early return
      // skips the availability check below.
      if ( itemState == 1 || itemState == 2 ) {

         // unlock the character avatar
         grantItem( screenId, true );

         // alert game screen for updates so that the grant item effects are seen
         if( game != null )
            game.resetItems();

         // restore main store menu screen
         ShopScreen.setOverlay( (BaseScreen) null );
         confirmDialog = null;

         // restore main store menu screen for screen updates
         ShopScreen.setOverlay( (BaseScreen) null );
         confirmDialog = null;

         return;
      }

      // Here the alert shows when availability is 2; the ownership state then picks the message.
      if( ShopManager.getAvailability( screenId ) == 2 ) {

         int availability = ShopManager.getAvailability( screenId );

         if ( availability == 0 || availability == 1 ) {
            PlatformService.showAlert("Hurray!!!", "You have already purchased this item.");
         } else if( availability == 2 ) {

            // Ownership state 0 gives the "already purchased" text; any other value gives the
            // "maximum level" text.
            if(ShopManager.getOwnershipState( screenId ) == 0 )
               PlatformService.showAlert("Hurray!!!", "You have already purchased this item.");
            else
               PlatformService.showAlert("Hurray!!!", "You have upgraded this item to maximum level.");
         }

         // restore main store menu screen for screen updates
         ShopScreen.setOverlay( (BaseScreen) null );
         confirmDialog = null;
      }
   }

   // Applies the benefits of a purchased item to the player
   public static void grantItem(int itemId, boolean intelligent) {

      // verify item
      String message = "NA";
      // Both labels stay `"NA"` if reading the current screen throws. The message becomes the
      // version string only while a `GameScreen` is current.
      String activityName = "NA";

      try {

         activityName = GameManager.currentScreen.screenName;

         if( GameManager.currentScreen instanceof GameScreen )
            message = GameMain.getVersionString();
      }
      catch ( Exception e ) {

         e.printStackTrace();
      }

      // Ids with no case, such as 5, 8 or 13, change nothing here but still reach the revive check
      // below.
      switch ( itemId ) {

         // +++GET SKIN CLASSIC
         case 0:
            PlayerWallet.setSkin( Runner2.Outfit.CLASSIC );

            // The skin is set in every case; the `CharacterScreen` flag is raised only while
            // returning to the menu.
            if(GameMain.returningToMenu)
               CharacterScreen.rightArrowPressed = true;

            break;

         // +++GET SKIN GIRL
         case 1:
            PlayerWallet.setSkin( Runner2.Outfit.GIRL );

            if(GameMain.returningToMenu)
               CharacterScreen.leftArrowPressed = true;

            break;

         // +++GET SKIN ROBO
         case 2:
            PlayerWallet.setSkin( Runner2.Outfit.ROBO );

            if(GameMain.returningToMenu)
               CharacterScreen.scrollingLeft = true;

            break;

         // +++GET SKIN BLADE
         case 3:
            PlayerWallet.setSkin( Runner2.Outfit.BLADE );

            if(GameMain.returningToMenu)
               CharacterScreen.buyPressed = true;

            break;

         case 4:

            applyHealthUpgrade();
            break;

         // ++++APPLY MAGNET UPGRADE
         case 6:

            applyMagnetUpgrade();
            break;

         // +++GET 'MALE GENIE UPGRADE ITEM'
         case 7:

            applyMaleGenie();
            break;

         // ++++GET CHECKPOINT HEALTH
         case 9:
            applyCheckpointHealth();
            break;

         // ++++GET CHECKPOINT INVISIBILITY
         case 10:
            applyCheckpointInvisibility();

            break;

         // +++GET UNLIMITED AMMO
         case 11:
            PlayerWallet.setFlag(true);
            break;

         // +++GET SPECIAL UNLIMITED LIFE
         case 12:
            ShopPurchases.setUnlimitedLife( true );
            break;

         // ++++GET DOUBLE FRUIT BONUS
         case 16:

            applyDoubleFruits();

            break;

         // ++++GET ONE EXTRA LIFE
         case 17:

            applyOneUp();
            break;

         // ++++GET TWO EXTRA LIVES
         case 18:
            applyTwoUp();

            break;

         // ++++GET FIVE EXTRA LIVES
         case 19:

            applyFiveUp();
            break;

         // ++++GET 10 STONES
         case 20:
            applyStone();
            break;

         // ++++HALF ITEM PRICE
         case 25:
            ShopManager.StoreItem.priceFactor = 0.5f;

            break;

         // +++GET SKIN SANTA
         case 33:
            PlayerWallet.setSkin( Runner2.Outfit.SANTA );

            if(GameMain.returningToMenu)
               CharacterScreen.scrollingRight = true;

            break;

         // +++GET JUMP KILL
         case 34:
            ShopPurchases.setSingleJump( true );
            break;

         // ++++GET TRIPLE JUMP
         case 35:
            ShopPurchases.setTripleJump( true );
            break;

         // ++++GET JUMP HIGHER FLAG
         case 36:
            ShopPurchases.setHigherJump( true );
            break;

         // ++++CHECKPOINT PACK 1
         case 37:
            ShopPurchases.addTokens( 1 );
            break;

         // ++++CHECKPOINT PACK 3
         case 38:
            ShopPurchases.addTokens( 3 );
            break;

         // ++++CHECKPOINT PACK 5
         case 39:
            ShopPurchases.addTokens( 5 );

            break;

         // ++++UNLOCK THE GAME
         case 40:
            // The tier advance and screen reload happen before `removeAds()`, which also advances
            // item 201. Any failure in the reload is swallowed so that ad removal still runs.
            ShopManager.getItem(itemId).advanceTier();

            try {
               if( GameManager.currentScreen != null )
                  GameManager.currentScreen.reload();
            }
            catch ( Throwable e ) {
               // the screen reload is optional
            }

            removeAds();
            break;

         case 41:
            ShopManager.getItem(itemId).advanceTier();
            removeAds();
            break;

         // ++++REMOVE ADS++++
         case 201:
            removeAds();
            break;

         // ++++FRUITPACK 1
         case 202:
            // Each fruit pack adds its points constant under a label made from the activity name
            // and the pack name, then removes ads through the pack path.
            ShopManager.applyItem( GameConstants.bonusPoints3000, activityName +"_Purchase_FRUITPACK_1", message );
            removeAdsByPack();
            break;

         // ++++FRUITPACK 2
         case 203:
            ShopManager.applyItem( GameConstants.bonusPoints7000, activityName +"_Purchase_FRUITPACK_2", message );
            removeAdsByPack();
            break;

         // ++++FRUITPACK 3
         case 204:
            ShopManager.applyItem( GameConstants.bonusPoints12000, activityName +"_Purchase_FRUITPACK_3", message );
            removeAdsByPack();
            break;

         // ++++FRUITPACK 4
         case 205:
            ShopManager.applyItem( GameConstants.bonusPoints25000, activityName +"_Purchase_FRUITPACK_4", message );
            removeAdsByPack();
            break;

         // ++++WATCH AD
         case 206:

            Log.log("/*//** showAd fulfill");
            GameMain.showRewardedAd(null, "storeWatchAd", "fruits");
            break;

         // ++++COMBO PACK 1
         case 207:

            Log.log("COMBO pack...");
            // fill up in-game tokens
            viewStoreItem(itemId, "COMBO_PACK_1");
            removeAdsByPack();
            break;

         // ++++COMBO PACK 2
         case 208:

            Log.log("COMBO pack...");

            // fill up in-game tokens
            viewStoreItem(itemId, "COMBO_PACK_2");
            removeAdsByPack();
            break;

         // ++++COMBO PACK 3
         case 209:

            Log.log("COMBO pack...");
            // fill up in-game tokens
            viewStoreItem(itemId, "COMBO_PACK_3");
            removeAdsByPack();
            break;

         // ++++FRUITPACK 5
         case 210:
            ShopManager.applyItem( GameConstants.bonusPoints60000, activityName +"_Purchase_FRUITPACK_5", message );
            removeAdsByPack();
            break;

         // ++++FRUITPACK 6
         case 211:
            ShopManager.applyItem( GameConstants.bonusPoints150000, activityName +"_Purchase_FRUITPACK_6", message );
            removeAdsByPack();
            break;

         // ++++FRUITPACK 7
         case 212:
            ShopManager.applyItem( GameConstants.bonusPoints300000, activityName +"_Purchase_FRUITPACK_7", message );
            removeAdsByPack();
            break;

         // ++++FRUITPACK 8
         case 213:
            ShopManager.applyItem( GameConstants.bonusPoints1000000, activityName +"_Purchase_FRUITPACK_1", message );
            removeAdsByPack();
            break;

         default:
            break;
      }

      // on the save-me screen, revive the player when the fruits cover the price
      if( GameScreen.screenId == 223 ) {

         if( PlayerWallet.getFruitCount() > GameScreen.instance.livesCount ) {

            PlayerWallet.spendFruits(GameScreen.instance.livesCount, "saveMe", GameMain.getVersionString());

            GameScreen.instance.lives = 1;
            GameScreen.instance.restartLevel();
         }
      }

      if(itemId == 206)
         Log.log("/*//**  Dont play sound");
   }

   // Grants every item named in the purchase properties
   public static void applyPurchasedItems(KeyedStore properties) {

      // Each key is cast to `String`, so a key of any other type throws `ClassCastException`
      // before any item is granted.
      Object[] props = properties.keys();
      String tempArr[] = new String[props.length];

      //fill the tempArr with the the keys of the properties (strings)
      for (int i = 0; i < props.length; i++) {
         tempArr[i] = (String) props[i];
      }

      for ( int i = 0; i < tempArr.length; i++ ) {
         // The value is read for every key but used only by `FRUITS_DYNAMIC`, `CHECKPOINTS` and
         // `LIVES`.
         String value = (String) properties.get( tempArr[ i ] );

         // Keys are matched ignoring case. A key matching none of the branches is skipped, and
         // each key that does match is handled once, even when several map to the same effect.
         if ( tempArr[ i ].equalsIgnoreCase( "HEALTH_UPGRADE" ) ) {

            grantItem(4, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "CHECKPOINT_HEALTH_UPGRADE" ) ) {

            grantItem(9, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "CHECKPOINT_INVISIBLITY" ) ) {

            grantItem(10, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "MAGNET_UPGRADE" ) ) {

            grantItem(6, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "ONE_UP" ) ) {

            grantItem(17, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "TWO_UP" ) ) {

            grantItem(18, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "FIVE_UP" ) ) {

            grantItem(19, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "STONE" ) ) {

            grantItem(20, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "DOUBLE_FRUITS" ) ) {

            grantItem(16, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "COMBO_PACK_1" ) ) {

            grantItem(207, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "COMBO_PACK_2" ) ) {

            grantItem(208, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "COMBO_PACK_3" ) ) {

            grantItem(209, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "FRUITPACK_1" ) ) {

            grantItem(202, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "FRUITPACK_2" ) ) {

            grantItem(203, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "FRUITPACK_3" ) ) {

            grantItem(204, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "FRUITPACK_4" ) ) {

            grantItem(205, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "FRUITPACK_5" ) ) {

            grantItem(210, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "FRUITPACK_6" ) ) {

            grantItem(211, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "FRUITPACK_7" ) ) {

            grantItem(212, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "FRUITPACK_8" ) ) {

            grantItem(213, false);
         }

         // HALF PRICES PROMO
         else if ( tempArr[ i ].equalsIgnoreCase( "HALF_STORE_PRICES" ) ) {

            grantItem(25, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "WATCH_ADS" ) ) {

            grantItem(206, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "UNLIMITED_LIFE" ) ) {

            grantItem(12, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "KILL_WITH_SINGLE_JUMP" ) ) {

            grantItem(34, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "TRIPLE_JUMP" ) ) {

            grantItem(35, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "CHECKPOINT_1" ) ) {

            grantItem(37, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "CHECKPOINT_3" ) ) {

            grantItem(38, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "CHECKPOINT_5" ) ) {

            grantItem(39, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "MALE_GENIE_UPGRADE" ) ) {

            grantItem(7, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "SKIN_BLADE" ) ) {

            // Skin keys also advance the item's tier after granting, which `grantItem` does not do
            // for skins.
            grantItem(3, false);

            ShopManager.getItem(3).advanceTier();
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "SKIN_MATTY" ) ) {

            grantItem(0, false);

            ShopManager.getItem(0).advanceTier();
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "SKIN_GIRL" ) ) {

            grantItem(1, false);

            ShopManager.getItem(1).advanceTier();
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "SKIN_ROBO" ) ) {

            grantItem(2, false);

            ShopManager.getItem(2).advanceTier();
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "SKIN_SANTA" ) ) {

            grantItem(33, false);

            ShopManager.getItem(33).advanceTier();
         }

         // REMOVE ADS
         else if ( tempArr[ i ].equalsIgnoreCase( "REMOVE_ADS" ) ) {

            grantItem( 201, false );
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "UNLIMITED_AMMO" ) ) {

            grantItem(11, false);

         }

         else if ( tempArr[ i ].equalsIgnoreCase( "JUMP_HIGHER" ) ) {

            grantItem(36, false);
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "FRUITS_DYNAMIC" ) ) {

            String activityName;

            try {

               activityName = GameManager.currentScreen.screenName;
            }
            catch ( Exception e ) {

               e.printStackTrace();
               activityName = "NA";
            }

            // `parseInt` throws `NumberFormatException` on a non-numeric value, which stops the
            // keys that follow. The same holds for `CHECKPOINTS` and `LIVES`.
            ShopManager.applyItem( Integer.parseInt( value ),
                                   activityName + "Purchase_FRUITS_DYNAMIC",
                                   "NA" );
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "CHECKPOINTS" ) ) {

            ShopPurchases.addTokens( Integer.parseInt( value ) );
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "LIVES" ) ) {

            ShopPurchases.addLives( Integer.parseInt( value ) );
         }

         else if ( tempArr[ i ].equalsIgnoreCase( "FIRE_TV_LOCK_GAME" ) ) {

            grantItem(40, false);
         }
      }
   }

   /**
    * Entry 0 of the pack array is the fruit amount and every later entry is an item id, so the
    * array needs at least one element.
    */
   public static void viewStoreItem(int itemId, String packId) {

      Log.log("ITEM ID:" + String.valueOf(ShopManager.ComboPacks.comboPackItems.get(itemId)));

      int items[] = ShopManager.ComboPacks.comboPackItems.get(itemId);

      // ++++++++++OPEN THE SELECTED PACK AND FILL UP ITEMS
      // add fruits to player's wallet
      PlayerWallet.earnFruits(items[0], "ViewStore_" + packId, "NA" );

      // For a pack {500, 11, 37}: the player earns 500 fruits, item 11 advances and sets the
      // wallet flag, and item 37 advances and adds one token.
      for(int i = 1; i <= items.length - 1; i++) {
         ShopManager.getItem(items[i]).advanceTier();
         // ++++HANDLE SPECIAL ITEMS
         switch(items[i]) {

            // ++++INFINITE AMMO CASE
            case 11:
               PlayerWallet.setFlag(true);
               break;

            case 12:
               ShopPurchases.setUnlimitedLife( true );
               break;

            // ++++JUMP KILL CASE
            case 34:
               ShopPurchases.setSingleJump( true );
               break;

            // ++++TRIPLE JUMP CASE
            case 35:
               ShopPurchases.setTripleJump( true );
               break;

            // ++++JUMP HIGHER CASE
            case 36:
               ShopPurchases.setHigherJump( true );
               break;

            // ++++CHECKPOINT PACK 1 - ADD ONE TOKEN CASE
            case 37:
               ShopPurchases.addTokens( 1 );
               break;

            // ++++CHECKPOINT PACK 3 - ADD THREE TOKENS CASE
            case 38:
               ShopPurchases.addTokens( 3 );
               break;

            // ++++CHECKPOINT PACK 5 - ADD FIVE TOKENS CASE
            case 39:
               ShopPurchases.addTokens( 5 );
               break;

            default:
               break;
         }
      }
   }

   /**
    * Value events are not used by this popup.
    */
   @Override
   public void onValueEvent(int id, float x, String text) {

   }

   /**
    * Range events are not used by this popup.
    */
   @Override
   public void onRangeEvent(int id, int entryCount, int properties) {

   }
}
