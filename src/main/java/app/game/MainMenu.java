/*
 * Runs the main menu screen: two Spine skeletons, the background and the slide-out more-buttons
 * panel, are drawn each frame, and their named touch boxes are resolved through MapView lookups. A
 * tap in onScroll usually only starts a button animation, and onStep compares its argument with
 * those same hashed ids to do the real work, such as toggling sound, opening links or setting
 * nextState. update refreshes the menu while nextState holds -999 and otherwise hands that id to
 * GameMain to change view. The static menuMusic and exitConfirmed fields are shared across
 * instances and calls.
 */
package app.game;

import app.consent.AppContextHolder;
import app.consent.ads.AdClass;
import app.consent.ads.AdSettings;
import app.consent.achievements.AchievementService;
import app.consent.social.SocialLinks;
import app.consent.util.PreferenceStore;
import app.core.AppStorage;
import app.core.CursorIterator;
import app.core.GameApp;
import app.core.IapManager;
import app.core.KeyedStore;
import app.core.PlatformService;
import app.core.SoundClip;
import app.core.SpineAnimation;
import app.core.Sprite;
import app.core.TextResolver;
import app.core.ValueListener;
import app.dynamicconfig.iapsync.Product;
import app.iap.DynamicIapManager;
import app.nativead.GameManager;
import app.nativead.MapView;
import app.nativead.NativeAdController;
import app.nativead.Point2D;
import app.nativead.Screen;
import app.screens.ShopScreen;
import app.store.purchase.StorePurchaseScreen;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

import java.util.ArrayList;

public class MainMenu extends Screen implements ValueListener
{
    /**
     * Pending view id; -999 means none, and update switches view as soon as it holds any other
     * value.
     */
    public int nextState;
    public static MainMenu instance;
    public static SoundClip menuMusic;
    public static boolean initialized = false;
    /**
     * Animation ids hashed from Spine animation names; onStep compares against these same values.
     */
    public static int menuId = PlatformService.hashAndStore("Menu");
    public static int playId = PlatformService.hashAndStore("play");
    public static int shopId = PlatformService.hashAndStore("shop");
    public static int removeAdsId = PlatformService.hashAndStore("removeAds");
    public final static int achievementId = PlatformService.hashAndStore("achivement");
    public final static int cloudId = PlatformService.hashAndStore("cloud");
    public final static int facebookId = PlatformService.hashAndStore("facebook");
    public final static int inId = PlatformService.hashAndStore("in");
    public final static int inIdleId = PlatformService.hashAndStore("inIdle");
    public final static int messageId = PlatformService.hashAndStore("messege");
    public final static int moreGamesId = PlatformService.hashAndStore("moreGames");
    public final static int musicId = PlatformService.hashAndStore("music");
    public final static int outId = PlatformService.hashAndStore("out");
    public final static int outIdleId = PlatformService.hashAndStore("outIdle");
    public final static int soundId = PlatformService.hashAndStore("sound");
    public final static int twitterId = PlatformService.hashAndStore("twitter");
    public final static int helpId = PlatformService.hashAndStore("help");
    public static app.nativead.Sprite buyFullGameButton;
    public Bone[] removeAdsButtons;
    public Bone removeAdsBone;
    public boolean settingsOpen;
    public MapView backgroundButtonMap, moreButtonMap;
    /**
     * Set when the buy-full-game button is tapped; update turns it into dialog 4 on the next frame
     * and clears it.
     */
    public boolean buyPending;
    public Timer idleTimer = new Timer(0.1f);
    /**
     * Becomes 4 when the buy-full-game dialog is requested; onPointerUp then reads the answer and
     * resets it to -999.
     */
    public int unlockState;
    /**
     * Set by confirmExit, and read and cleared at the start of the next update, which stops the
     * music and calls initGame.
     */
    public static boolean exitConfirmed = false;
    public Bone[] socialButtons;
    public SnowEffect extraPanel;
    public Sprite backgroundImage;
    public SpineAnimation backgroundSkeleton, standSkeleton;
    public final Bone notificationBone;
    public final SpineAnimation idleSkeleton;
    /**
     * Recomputed by updateNotification on every refresh; gates the idle notification skeleton in
     * update and renderScreen.
     */
    public boolean hasSellableItem;
    /**
     * Created only when the user segment is non-zero and skipToGame is off, so every use checks
     * for null.
     */
    public RewardAdPrompt adButton;
    public SpineAnimation moreButtonsSkeleton;


    public MainMenu()
    {
        super("viewMenu");
        this.nextState = -999;
        resetSkeletons();
        ShopScreen.loadFontsAndImages();
        TargetManager.release();
        try{
            if(AppContextHolder.platformType == 1){
                // The static flag makes the starting fruit and lives values apply only once per
                // process. A value that fails to parse throws, is printed, and skips the rest of
                // this block.
                if(initialized == false){
                    initialized = true;
                    PlayerWallet.setFruitCount(Integer.parseInt(TextResolver.localize("initialFruits", "200")));
                    GameScreen.numberOfLives = Integer.parseInt(TextResolver.localize("noOfLives", GameScreen.numberOfLives+""));
                    PlayerWallet.saveFruits();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        instance = this;
        this.frameCount = 601;
        this.backgroundSkeleton = new SpineAnimation("skeletons/menu/background/", "skeleton", 0.41f, null);
        this.notificationBone = backgroundSkeleton.skeleton.findBone("notification");
        this.moreButtonsSkeleton = new SpineAnimation("skeletons/menu/moreButtons", "skeleton", 0.38f, null);
        this.backgroundSkeleton.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        // The repeated updates advance the skeleton before its bones' world positions are read
        // further down.
        this.backgroundSkeleton.update();
        this.backgroundSkeleton.update();
        this.backgroundSkeleton.update();
        this.backgroundSkeleton.playFrames(menuId, -1);
        this.backgroundButtonMap = new MapView(backgroundSkeleton.skeleton);
        this.moreButtonMap = new MapView(moreButtonsSkeleton.skeleton);
        this.backgroundSkeleton.setListener(this);
        this.moreButtonsSkeleton.setListener(this);
        this.moreButtonsSkeleton.playFrames(inIdleId, -1);
        this.moreButtonsSkeleton.update();
        this.moreButtonsSkeleton.update();
        this.moreButtonsSkeleton.update();
        this.idleSkeleton = new SpineAnimation(this, Assets.idleSkeletonPath, Assets.idleAtlasPath);
        this.idleSkeleton.setLoop(PlatformService.hashAndStore("idle"), true);
        final String[] string = { "facebook", "messege", "moreGames", "twitter" };
        // The remove-ads bones are collected only when computeSegment() is at most 0; otherwise
        // the array stays null and updateButtons skips it.
        if (UserSegment.computeSegment() <= 0) {
            final String[] removeAdsButtonNames = { "removeAds", "shop", "morebutton" };
            this.removeAdsButtons = new Bone[removeAdsButtonNames.length];
            for (int n2 = 0; n2 < removeAdsButtonNames.length; ++n2) {
                this.removeAdsButtons[n2] = this.backgroundSkeleton.skeleton.findBone(removeAdsButtonNames[n2]);
            }
        }
        // Each name must exist as a bone in the more-buttons skeleton, because updateButtons moves
        // every entry when skipToGame is on.
        this.socialButtons = new Bone[string.length];
        for (int n3 = 0; n3 < string.length; ++n3) {
            this.socialButtons[n3] = this.moreButtonsSkeleton.skeleton.findBone(string[n3]);
        }
        // Anchors the more-buttons panel at the world position of the background's morebutton
        // bone, so the panel opens from that button.
        this.moreButtonsSkeleton.skeleton.setPosition(this.backgroundSkeleton.skeleton.findBone("morebutton").getWorldX(), this.backgroundSkeleton.skeleton.findBone("morebutton").getWorldY());
        if (UserSegment.getSegment() != 0 && !GameMain.skipToGame) {


            if(GameMain.showXmasEdition)
                adButton = new RewardAdPrompt(GameManager.screenWidth* 0.75f, GameManager.screenHeight*0.85f);
            else
                adButton = new RewardAdPrompt(GameManager.screenWidth* 0.91f, GameManager.screenHeight*0.45f);

            // If either video slot is ready, the ad button shows the TV animation; otherwise it
            // shows loading until onMessage reports a video.
            if(AdSettings.isReady("video1") || AdSettings.isReady("video2")) {
                System.out.println("<<VMMAX_INT>>  adDownloadCompleted: ");
                adButton.playAnimation(GameConstants.tvName);
            } else {
                System.out.println("<<VMMAX_INT>>  adDownloadFailed: ");
                adButton.playAnimation(GameConstants.loadingName);
            }
            adButton.tick();
        }
        if(GameMain.skipToGame)
        {
            // A static two-frame button used only in skipToGame mode; rendering, tap handling,
            // onResume and registerTouchAreas all check that mode before using it.
            buyFullGameButton = app.nativead.Sprite.createFromFrameArray(748, (int)(0.5f*GameManager.screenWidth), (int)(0.87f*GameManager.screenHeight), new Sprite[]{new Sprite("images/buyFullGame.png"), new Sprite("images/buyFullGame.png")});
        }
        MainMenu.playMenuMusic();
        this.removeAdsBone = this.backgroundSkeleton.skeleton.findBone("removeAds");
        // A failure in updateButtons is printed so the rest of the constructor still runs.
        try {
            this.updateButtons();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.registerTouchAreas();
        if (UserSegment.getSegment() == 0) {
            // In segment 0 the help attachment is cleared, which hides the help button.
            this.backgroundSkeleton.skeleton.setAttachment("help", null);
        }
        if (GameMain.introPlayed || GameMain.skipIntro || GameMain.skipToGame) {
            // Hides the remove-ads button by moving its bone far off the screen; update repeats
            // this every frame because skeleton updates could otherwise bring it back.
            this.removeAdsBone.setPosition(-52000.0f, -50000.0f);
        }
        this.backgroundSkeleton.update();
        this.backgroundSkeleton.update();
        this.backgroundSkeleton.update();
        this.moreButtonsSkeleton.update();
        this.moreButtonsSkeleton.update();
        this.moreButtonsSkeleton.update();

        GameApp.instance.hideAds();
        this.idleTimer.start();

        //christmas additions
        if(GameMain.showXmasEdition)
        {
            // Christmas mode draws a separate full background image and clears the skeleton's
            // background-2 slot so the two do not overlap.
            backgroundImage = new Sprite( "skeletons/menu/background/background.png");
            backgroundSkeleton.skeleton.findSlot("background-2").setAttachment(null);
            extraPanel = new SnowEffect(true);

            Assets.loadSantaSkeleton();

            standSkeleton = new SpineAnimation( this, Assets.standSkeletonPath, Assets.standAtlasPath);
            standSkeleton.playFrames(PlatformService.hashAndStore("stand"), -1);
            // The stand skeleton is placed at 22% of the width and 70% of the height and loops its
            // stand animation.
            standSkeleton.skeleton.setPosition(GameManager.screenWidth * 0.22f, GameManager.screenHeight * 0.7f);

        }
    }

    public static void playMenuMusic()
    {
        // Does nothing while sound is off. A missing or released clip is rebuilt, so this can run
        // after stopMenuMusic.
        if(!GameMain.soundOn)
            return;
        if (menuMusic == null || menuMusic.isReleased())
        {
            if(GameMain.showXmasEdition)
            {
                menuMusic = new SoundClip(70, "/audio/menu.ogg", -1);
            }
            else
                menuMusic = new SoundClip(70, "/audio/menu.ogg", -1);
        }
        if (MainMenu.menuMusic != null)
        {
            MainMenu.menuMusic.play();
        }
    }

    /**
     * Replays the existing clip, or builds a new one through playMenuMusic when stopMenuMusic has
     * cleared it.
     */
    public static void resumeMenuMusic()
    {
        if(!GameMain.soundOn)
            return;
        if (MainMenu.menuMusic != null)
        {
            MainMenu.menuMusic.play();
        }
        else
        {
            playMenuMusic();
        }
    }

    /**
     * Stops the clip but keeps it, so resumeMenuMusic can play it again without reloading.
     */
    public static void pauseMenuMusic() {
        if (MainMenu.menuMusic != null) {
            MainMenu.menuMusic.stop();
        }
    }

    /**
     * Releases the clip and clears the field; the next play call must load it again.
     */
    public static void stopMenuMusic() {
        if (MainMenu.menuMusic != null) {
            MainMenu.menuMusic.release();
            MainMenu.menuMusic = null;
        }
    }

    @Override
    public void renderScreen(final PolygonSpriteBatch g)
    {
        // Draw order sets layering: the Christmas background and stand come first, then both
        // skeletons, then the notification, the maps, the ad button, the fruit label and finally
        // the snow.
        if(GameMain.showXmasEdition)
        {
            if(backgroundImage != null)
                Sprite.drawSprite(g, backgroundImage, GameManager.screenWidth/2 - backgroundImage.getWidth()/2, GameManager.screenHeight/2 - backgroundImage.getHeight()/2);
            if(standSkeleton != null)
                SpineAnimation.applyAnimation(g, standSkeleton.skeleton);
        }

        SpineAnimation.applyAnimation(g, this.backgroundSkeleton.skeleton);
        SpineAnimation.applyAnimation(g, this.moreButtonsSkeleton.skeleton);
        // The shop notification is drawn only when shopNotification is set, a sellable item exists
        // and the segment is positive.
        if (GameMain.shopNotification && this.hasSellableItem && UserSegment.computeSegment() > 0) {
            SpineAnimation.applyAnimation(g, this.idleSkeleton.skeleton);
        }
        this.moreButtonMap.draw(g, Point2D.ORIGIN);
        this.backgroundButtonMap.draw(g, Point2D.ORIGIN);
        if(!GameMain.skipIntro && adButton != null && !GameMain.skipToGame)
            adButton.draw(g);
        if(UserSegment.getSegment() > 0 && GameMain.showXmasEdition)
        {
            // The fruit label is right-aligned by subtracting the measured width of " " plus the
            // count. Example: screenWidth 1000 and a text width of 50 give x = 990 - 60 = 930 in
            // the normal layout, or 800 - 50 = 750 in Christmas mode.
            ShopPurchases.drawCountLabel(g, ShopScreen.storeFont, ShopScreen.bananaImage, GameManager.screenWidth * 0.8f - ShopScreen.storeFont.measure(" " + PlayerWallet.getFruitCount())*1.0f, GameManager.screenHeight*0.93f, 1.0f, 1.0f);
        }
        else if(UserSegment.getSegment() > 0)
        {
            ShopPurchases.drawCountLabel(g, ShopScreen.storeFont, ShopScreen.bananaImage, GameManager.screenWidth * 0.99f - ShopScreen.storeFont.measure(" " + PlayerWallet.getFruitCount())*1.2f, GameManager.screenHeight*0.55f, 1.0f, 1.0f);

        }
        // The buy button stays visible while purchase count 40 is -1.
        if(GameMain.skipToGame && ShopManager.getPurchaseCount(40) == -1)
            buyFullGameButton.draw(g);
        if(extraPanel != null)
            extraPanel.draw(g);
    }

    /**
     * Tap handler that uses n2 and n3 as the touch point. The ad and buy buttons are checked first
     * and return early; otherwise the background map wins over the more-buttons map, and a tap on
     * neither closes the settings panel.
     */
    @Override
    public void onScroll(final int n, final int n2, final int n3) {
        if (!GameMain.skipToGame) {
            if (this.adButton != null && MathUtil.labelAt(n2, n3, this.adButton.watchAdSkeleton) != null) {
                // With skipIntro set, a tap on the ad button is swallowed and does nothing else.
                if (GameMain.skipIntro) {
                    return;
                }
                // Unless the button already shows loading, video1 is preloaded when either slot is
                // not ready, before the rewarded ad is requested.
                if (this.adButton.watchAdSkeleton.animName != GameConstants.loadingName) {
                    if (!AdSettings.isReady("video1") || !AdSettings.isReady("video2")) {
                        AdSettings.preload("video1");
                    }
                }

                GameMain.showRewardedAd(adButton, "menuWatchAd", "fruits");

                this.adButton.tick();
                return;
            }
        } else if (ShopManager.getPurchaseCount(40) == -1 && buyFullGameButton.contains(n2, n3)) {
            GameMain.playClickSound();
            this.buyPending = true;
            this.unlockState = 4;

            return;
        }
        final String textAt = this.backgroundButtonMap.textAt(n2, n3);
        final String textAt2 = this.moreButtonMap.textAt(n2, n3);
        if (textAt == null || textAt.equals("")) {
            if (textAt2 == null || textAt2.equals("")) {
                this.closeSettings();
            } else {
                GameMain.playClickSound();
                // The settings box toggles the panel; the other boxes only start their animation,
                // and onStep acts when the same id comes back.
                if (textAt2.equals("settingbox")) {
                    if (!this.settingsOpen) {
                        this.openSettings();
                    } else {
                        this.closeSettings();
                    }
                } else if (textAt2.equals("soundbox")) {
                    this.moreButtonsSkeleton.playFrames(MainMenu.soundId, 1);
                } else if (textAt2.equals("facebookbox")) {
                    this.moreButtonsSkeleton.playFrames(MainMenu.facebookId, 1);
                } else if (textAt2.equals("messegebox")) {
                    this.moreButtonsSkeleton.playFrames(MainMenu.messageId, 1);
                } else if (textAt2.equals("moreGamesbox")) {
                    this.moreButtonsSkeleton.playFrames(MainMenu.moreGamesId, 1);
                } else if (textAt2.equals("twitterbox")) {
                    this.moreButtonsSkeleton.playFrames(MainMenu.twitterId, 1);
                } else if (textAt2.equals("achivementbox")) {
                    this.moreButtonsSkeleton.playFrames(MainMenu.achievementId, 1);
                } else if (textAt2.equals("cloudsbox")) {
                    this.moreButtonsSkeleton.playFrames(MainMenu.cloudId, 1);
                }
            }
        } else if (textAt.equals("playbox")) {
            // Play gives no click sound here; onStep plays either a click or the level start sound
            // once the animation id arrives.
            this.backgroundSkeleton.playFrames(MainMenu.playId, 1);
        } else if (textAt.equals("shopbox")) {
            GameMain.playClickSound();
            this.backgroundSkeleton.playFrames(MainMenu.shopId, 1);
        } else if (textAt.equals("removeAdsbox")) {
            GameMain.playClickSound();
            this.backgroundSkeleton.playFrames(MainMenu.removeAdsId, 1);
        } else if (textAt.equals("helpbox")) {
            GameMain.playClickSound();
            this.backgroundSkeleton.playFrames(MainMenu.helpId, 1);
        }
    }

    @Override
    public void onCommand(String command)
    {
        // A video1 or video2 command puts the ad button into loading, unless it is already showing
        // the TV animation.
        if(command.equalsIgnoreCase("video1") || command.equalsIgnoreCase("video2"))
        {
            if(adButton != null && adButton.watchAdSkeleton.animName != GameConstants.tvName)
                adButton.playAnimation(GameConstants.loadingName);
        }
    }

    @Override
    public void onLeave() {
        // The back action first goes to the first dynamic IAP pack while it is showing, by
        // forwarding a touch at (0, 0); only otherwise does the exit dialog appear.
        if (DynamicIapManager.packs != null && DynamicIapManager.packs.size() > 0 && DynamicIapManager.packs.get(0).getPack() != null && DynamicIapManager.packs.get(0).getPack().state == Product.ProductState.SHOWING) {
            DynamicIapManager.packs.get(0).handleTouch(0, 0);
        } else {
            this.showExitDialog();
        }
    }

    @Override
    public void onResume() {
        // The buy button's touch target is removed on resume in skipToGame mode.
        if (GameMain.skipToGame) {
            TargetManager.removeTarget(buyFullGameButton);
        }
    }

    @Override
    public void update() {
        if(extraPanel != null)
            extraPanel.update();
        if(GameMain.showXmasEdition && standSkeleton != null)
            standSkeleton.update();

        // Exit is handled before anything else and returns at once, so no menu refresh runs on the
        // frame that starts initGame.
        if (MainMenu.exitConfirmed) {
            MainMenu.exitConfirmed = false;
            stopMenuMusic();
            PlatformService.initGame();
            return;
        }
        this.updateNotification();
        // The idle timer stops after its first expiry; until then getLayer returns -1.
        if (this.idleTimer.tick()) {
            this.idleTimer.stop();
        }
        // While no transition is pending, the menu is refreshed: buttons, skeletons, touch maps,
        // the ad button and bone positions are reapplied every frame.
        if (this.nextState == -999) {
            if (GameMain.skipToGame && this.buyPending) {
                this.buyPending = false;
                PlatformService.showDialog(4, "Buy Full Game", "Please purchase full game to continue playing. Would you like to buy now? ", new String[]{ "Yes", "No" });
            }
            this.updateButtons();
            if (GameMain.skipIntro) {
                this.moreButtonsSkeleton.skeleton.setAttachment("moreGames", null);
                this.moreButtonsSkeleton.skeleton.setAttachment("moreGamesbox", null);
            }
            this.backgroundSkeleton.update();
            this.moreButtonsSkeleton.update();
            // The touch maps are rebuilt after the skeleton updates so hit areas match the bones'
            // current positions.
            this.moreButtonMap.initMap();
            this.backgroundButtonMap.initMap();

            if (this.adButton != null) {
                this.adButton.tick();

            }

            if (GameMain.introPlayed || GameMain.skipIntro || GameMain.skipToGame) {
                this.removeAdsBone.setPosition(-52000.0f, -50000.0f);
            }
            if (GameMain.skipToGame) {
                this.backgroundSkeleton.skeleton.setAttachment("tapToPlay", "pressSelecTOContinue");
            }
            // The notification skeleton follows the notification bone's world position each frame.
            if (this.hasSellableItem) {
                this.idleSkeleton.skeleton.setX(this.notificationBone.getWorldX());
                this.idleSkeleton.skeleton.setY(this.notificationBone.getWorldY());
                this.idleSkeleton.update();
            }



            if (GameMain.showXmasEdition) {
                backgroundSkeleton.skeleton.findSlot("background-2").setAttachment(null);
                backgroundSkeleton.skeleton.findBone("bone2").setPosition(-999f, -999f);
            }
        } else {
            // View 602 at world 1, level 1 on platform type 1 is entered directly; every other
            // transition goes through switchViewWithAd.
            if (this.nextState == 602 && GameScreen.worldNumber == 1 && GameScreen.levelNumber == 1 && AppContextHolder.platformType == 1) {
                GameMain.goToView(this.nextState);
            } else {
                GameMain.switchViewWithAd(this.nextState);



            }

        }
    }
    /**
     * Clears the stand skeleton paths in Assets, so the stand is not built from an earlier
     * screen's values.
     */
    public void resetSkeletons() {
        Assets.standSkeletonPath = null;
        Assets.standAtlasPath = null;
    }
    
    /**
     * Starts false and becomes true at the first registry key that ShopScreen reports as sellable;
     * in segment 0 the scan is skipped and the flag stays false.
     */
    public final void updateNotification() {
        this.hasSellableItem = false;
        if (UserSegment.computeSegment() == 0) {
            return;
        }
        for (CursorIterator<Integer> iterator = ShopManager.registry.keyIterator(); iterator.advance();

             )
        {
            if (ShopScreen.isSellableItem(iterator.current())) {
                this.hasSellableItem = true;
                break;
            }
        }
    }

    /**
     * Plays the in animation only when the panel is open, so repeated calls do not restart it;
     * onStep then loops inIdle.
     */
    public final void closeSettings()
    {
        if(!settingsOpen)
            return;
        this.settingsOpen = false;
        this.moreButtonsSkeleton.playFrames(inId, 1);
    }

    /**
     * Only sets a flag; the exit itself happens in the next update.
     */
    public final void confirmExit()
    {
        exitConfirmed = true;
    }

    /**
     * Sets the sound icon from soundOn, hides the social buttons in skipToGame mode, and moves the
     * remove-ads bones off the screen when that array exists.
     */
    public void updateButtons() {
        if (GameMain.soundOn) {
            this.moreButtonsSkeleton.skeleton.setAttachment("sound", "sound");
        } else {
            this.moreButtonsSkeleton.skeleton.setAttachment("sound", "sound_off");
        }
        if (GameMain.skipToGame) {
            for (int i = 0; i < this.socialButtons.length; ++i) {
                this.socialButtons[i].setPosition(-200.0f, -200.0f);
            }
        }
        if (this.removeAdsButtons != null) {
            for (int n2 = 0; n2 < this.removeAdsButtons.length; ++n2) {
                this.removeAdsButtons[n2].setPosition(-1000.0f, -2000.0f);
                // The panel is re-anchored to the morebutton bone on each pass, keeping it aligned
                // with the background after its bones move.
                this.moreButtonsSkeleton.skeleton.setPosition(this.backgroundSkeleton.skeleton.findBone("morebutton").getWorldX(), this.backgroundSkeleton.skeleton.findBone("morebutton").getWorldY());
            }
        }
    }

    @Override
    public void onPointerDown(final int n, final int n2) {
    }

    @Override
    public void onPointerUp(final int n, final int n2) {
        // Answer to dialog 4: a value of 0 for n grants item 40 through the UnlockGame popup. Any
        // answer resets unlockState.
        if (this.unlockState == 4) {
            this.unlockState = -999;
            if (n == 0) {
                ShopManager.grantItem(40, StorePurchaseScreen.createPopup(40, null, "UnlockGame"));
            }
        } else if (n2 == 107 && n == 0) {
            confirmExit();
        }
    }

    @Override
    public void onPointerMove(final int n, final int n2, final int n3) {
    }

    @Override
    public void renderFrame(final PolygonSpriteBatch graphics, final float n) {
    }

    @Override
    public void onKeyDown(final int n) {
    }

    @Override
    public void onKeyUp(final int n) {
    }

    @Override
    public void onMessage(final String s) {
        // Called when a video becomes available; the ad button switches to the TV animation.
        if (s.equalsIgnoreCase("video1") || s.equalsIgnoreCase("video2")) {
            if(this.adButton != null)
                this.adButton.playAnimation(GameConstants.tvName);

        }
    }

    @Override
    public void onResize(final int n, final int n2, final int n3) {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onStep(final int n) {
        // Play loads the last progress through startGame, then goes to view 615 for a non-zero
        // segment or to view 602 with the level start sound.
        if (MainMenu.playId == n) {
            this.startGame();
            if (UserSegment.computeSegment() != 0) {
                this.nextState = 615;
                GameMain.playClickSound();
            } else {
                this.nextState = 602;
                GameMain.playLevelStartSound();
            }
        } else if (n == MainMenu.removeAdsId) {
            // Starts the remove_ads purchase and puts the background back on its looping menu
            // animation.
            IapManager.startPurchase("remove_ads", "");
            this.backgroundSkeleton.playFrames(MainMenu.menuId, -1);
        } else if (MainMenu.shopId == n) {
            this.nextState = 612;
        } else if (n == MainMenu.inId) {
            // After the in or out animation, the panel settles into the matching idle loop.
            this.moreButtonsSkeleton.playFrames(MainMenu.inIdleId, -1);
        } else if (n == MainMenu.outId) {
            this.moreButtonsSkeleton.playFrames(MainMenu.outIdleId, -1);
        } else if (n == MainMenu.soundId) {
            // Toggles sound, updates the icon, resumes or pauses the music, and saves the flag as
            // the text "true" or "false" under SOUND_FLAG.
            GameMain.soundOn = !GameMain.soundOn;
            if (GameMain.soundOn) {
                this.moreButtonsSkeleton.skeleton.setAttachment("sound", "sound");
            } else {
                this.moreButtonsSkeleton.skeleton.setAttachment("sound", "sound_off");
            }
            if (GameMain.soundOn) {
                MainMenu.resumeMenuMusic();
            } else {
                MainMenu.pauseMenuMusic();
            }
            AppStorage.saveString("SOUND_FLAG", "" + GameMain.soundOn);
            this.moreButtonsSkeleton.playFrames(MainMenu.outIdleId, -1);
        } else if (n == MainMenu.facebookId) {
            if (GameMain.debugMode) {
                PlatformService.openUrl("http://www.facebook.com/ExampleStudio");
            } else {
                SocialLinks.openFacebook();
            }
            this.moreButtonsSkeleton.playFrames(MainMenu.outIdleId, -1);
        } else if (n == MainMenu.messageId) {
            PlatformService.onPause();
            this.moreButtonsSkeleton.playFrames(MainMenu.outIdleId, -1);
        } else if (n == MainMenu.moreGamesId) {
            final KeyedStore<String, Object> buildQuery2 = PreferenceStore.createParams(false);
            String s = PreferenceStore.encodeParams(buildQuery2);
            // A leading '&' is stripped so the query joins the URL cleanly. Example: "&a=1&b=2"
            // becomes "a=1&b=2".
            if (s.startsWith("&")) {
                s = s.substring(1);
            }
            PlatformService.openUrl("http://www.examplestudio.example/moreapps.php?" + s);
            this.moreButtonsSkeleton.playFrames(MainMenu.outIdleId, -1);
        } else if (n == MainMenu.twitterId) {
            if (GameMain.debugMode) {
                PlatformService.openUrl("https://twitter.com/ExampleStudio");
            } else {
                SocialLinks.openTwitter();
            }
            this.moreButtonsSkeleton.playFrames(MainMenu.outIdleId, -1);
        } else if (n == MainMenu.helpId) {
            this.setStartState();
        } else if (n == MainMenu.achievementId) {
            AchievementService.showAchievements();
            this.moreButtonsSkeleton.playFrames(MainMenu.outIdleId, -1);
        } else if (n == MainMenu.cloudId) {
            this.moreButtonsSkeleton.playFrames(MainMenu.outIdleId, -1);
        }
    }

    /**
     * Help goes to view 616 in skipToGame mode and to view 604 otherwise; update performs the
     * switch.
     */
    public void setStartState() {
        if (GameMain.skipToGame) {
            this.nextState = 616;
        } else {
            this.nextState = 604;
        }
    }

    /**
     * Restores the last episode, world and level, and chooses pendingBonus 606, 609 or 614 for
     * episode 1, 2 or any other.
     */
    public final void startGame() {
        GameMain.loadUnlockedData(true, 1);
        EpisodeSelectScreen.selectedEpisode = UserSegment.lastEpisode;
        if (EpisodeSelectScreen.selectedEpisode == 1) {
            GameMain.pendingBonus = 606;
        } else if (EpisodeSelectScreen.selectedEpisode == 2) {
            GameMain.pendingBonus = 609;
        } else {
            GameMain.pendingBonus = 614;
        }
        GameScreen.worldNumber = UserSegment.lastWorld;
        GameScreen.levelNumber = UserSegment.lastLevel;
    }

    /**
     * Clears all touch targets and registers the menu's own: the background map with true, the
     * more-buttons map, the ad button's skeleton map and, while item 40 is unbought in skipToGame
     * mode, the buy button, which is also selected.
     */
    public void registerTouchAreas() {
        TargetManager.clearTargets();
        TargetManager.addStageTargets(this.backgroundButtonMap, true);
        TargetManager.addStageTargets(this.moreButtonMap, false);
        if(adButton != null)
            TargetManager.addStageTargets(new MapView(adButton.watchAdSkeleton.skeleton), false);

        if(GameMain.skipToGame && ShopManager.getPurchaseCount(40) == -1)
            TargetManager.addTargetAndSelect(buyFullGameButton,false);
    }

    public final void openSettings()
    {
        if(settingsOpen)
            return;
        this.settingsOpen = true;
        this.moreButtonsSkeleton.playFrames(outId, 1);
    }

    /**
     * Closes the first native ad if there is one, then opens dialog 107, whose answer onPointerUp
     * handles.
     */
    public void showExitDialog() {
        final ArrayList<AdClass> adClasses = NativeAdController.instance.adClasses;
        if (adClasses != null && !adClasses.isEmpty() && NativeAdController.instance.adClasses.get(0) != null) {
            NativeAdController.instance.adClasses.get(0).close();
        }
        PlatformService.showDialog(107, "Exit", "Do you want to quit?", new String[]{ "Yes", "No" });
    }

    /**
     * Drops the snow effect, the stand skeleton and its paths; render and update skip them
     * afterwards through their null checks.
     */
    @Override
    public void onEnter() {
        StorePurchaseScreen.skeletonAtlas = null;
        if(extraPanel != null)
            extraPanel.dispose();
        extraPanel = null;
        standSkeleton = null;
        Assets.standAtlasPath = null;
        Assets.standSkeletonPath = null;
    }

    @Override
    public void onEvent(int eventType, float val, String msg) {

    }

    /**
     * Returns -1 while the first IAP pack is showing, while child screens exist, or while the idle
     * timer runs; otherwise 0.
     */
    @Override
    public int getLayer() {
        if (DynamicIapManager.packs == null || DynamicIapManager.packs.size() == 0 || DynamicIapManager.packs.get(0).getPack().state != Product.ProductState.SHOWING)
        {
            if(children == null || children.size() < 1)
            {
                if(idleTimer.isRunning())
                {
                    return  -1;
                }
                return 0;
            }
            else
            {
                return -1;
            }

        }
        else
        {
            return -1;
        }
    }

    /**
     * Returns -1 whenever the current screen has children, otherwise 0.
     */
    @Override
    public int getPriority() {
        if(GameManager.currentScreen.getChildren().size() > 0)
            return -1;
        return 0;
    }

}
