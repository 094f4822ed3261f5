/*
 * Shows one configurable purchase pack: the constructor posts PurchaseInitTask to the render
 * thread, which loads the Spine skeleton, price and timer text and icon sprite and then marks the
 * product SHOWING. While SHOWING, paint dims the screen and draws the skeleton, price and timer,
 * and animate eases the root bone's scale; while MINIMIZED and the icon spot is shown, only the
 * icon is drawn. handleTouch starts a purchase on its own thread via PurchaseRequestTask, which
 * calls back into handlePurchaseCode, reopens the pack from its icon, or dismisses it. The static
 * painting and firstRun flags are shared by all packs and decide when TargetManager targets switch
 * between skeleton and icon.
 */
package app.iap;

import app.consent.AppContextHolder;
import app.consent.analytics.Analytics;
import app.billing.PurchaseInfo;
import app.core.KeyedStore;
import app.core.Log;
import app.consent.util.PreferenceStore;
import app.core.IapManager;
import app.core.Sprite;
import app.core.SpineAnimation;
import app.core.ValueListener;
import app.dynamicconfig.DynamicConfigManager;
import app.dynamicconfig.iapsync.IapDynamicConfig;
import app.dynamicconfig.iapsync.Product;
import app.dynamicconfig.iapsync.Product.ProductState;
import app.game.MainMenu;
import app.game.TargetManager;
import app.nativead.GameManager;
import app.nativead.LoadState;
import app.nativead.MapView;
import app.nativead.MathUtil;
import app.nativead.NativeAdController;
import app.nativead.Point2D;
import app.nativead.SpriteFont;
import app.store.purchase.StorePurchaseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class IapPack implements ValueListener {

    public Product pack;
    public SpineAnimation scene;
    public String priceString;
    /**
     * Static, so it reflects whichever pack painted or was touched last.
     */
    public static boolean painting;
    /**
     * Scale the root bone eases toward; minimize sets it to 0.
     */
    public float targetScale;
    public Bone titleImage;
    public Bone subtitleImage;
    /**
     * Static; true means the skeleton's targets still have to be registered with TargetManager on
     * the next showing frame.
     */
    public static boolean firstRun = true;
    public SpriteFont font;
    public MapView overlay;
    public float currentScale;
    public PurchaseInfo purchaseInfo;
    public int responseCode;
    public app.nativead.Sprite button;
    /**
     * Whether this pack started the first ad class, so each start is matched by one stop.
     */
    public boolean soundPlaying;
    public String timerText;
    /**
     * Set by formatTimeLeft when maxLaunchCount is 1000 or more; hides the timer text.
     */
    public boolean unlimited;
    public float timerScale;
    public float packScale;
    /**
     * Reported with every event; true for packs created from a state-true callback and cleared on
     * dismiss.
     */
    public boolean isAutoImpression=false;

    public enum Event {IMPRESSION, CLICK, PURCHASE,ALREADY_PURCHASED,PURCHASE_CANCELLED,DISMISS}

    /**
     * Scene, overlay, font and button stay null until the posted task runs; paint and animate only
     * touch them once that task has set the state to SHOWING.
     */
    public IapPack(final Product pack) {
        painting=false;
        this.pack = pack;
        Gdx.app.postRunnable( new PurchaseInitTask( this, pack ) );      //execution of Request Scene
    }

    /**
     * Static accessors used by PurchaseInitTask and PurchaseRequestTask.
     */
    public static void initialize(IapPack self) {
        self.initScene();
    }

    public static SpineAnimation getScene(IapPack self) {
        return self.scene;
    }

    public static PurchaseInfo getPurchaseInfo(IapPack self) {
        return self.purchaseInfo;
    }

    public static int getResponseCode(IapPack self) {
        return self.responseCode;
    }

    /**
     * Called every frame from refreshSpot; lerp with 0.1 moves a tenth of the gap each call, e.g.
     * 0 toward 1 gives 0.1, 0.19, 0.271.
     */
    public void animate() {
        if (pack.state == ProductState.SHOWING) {
            this.currentScale = MathUtil.lerp( this.currentScale, this.targetScale, 0.1f );
            this.scene.skeleton.getRootBone().setScale( this.currentScale );
            this.scene.update();
            this.overlay.initMap();
        }
     }

    public static PurchaseInfo setPurchaseInfo(IapPack self, PurchaseInfo purchaseInfo) {
        self.purchaseInfo = purchaseInfo;
        return purchaseInfo;
    }

    public Product getPack() {
        return pack;
    }

    public final void initScene() {

        LoadState.enabled = false;
        java.io.File atlasFile = pack.atlasFile;
        Point2D packsPosition = new Point2D();
        Point2D iconPosition = new Point2D();
        packsPosition.x = pack.positionX;
        packsPosition.y = pack.positionY;
        iconPosition.x = pack.iconPositionX;
        iconPosition.y = pack.iconPositionY;

        this.targetScale = pack.scale;
        this.timerScale = 0.5f;
        this.packScale = 0.5f;
        TextureAtlas atlas = new TextureAtlas( new FileHandle( atlasFile ) );
        SkeletonData skeleton;
        // The JSON skeleton is used when its file exists, otherwise the binary skel file.
        if (pack.jsonFile != null && pack.jsonFile.exists()) {
            SkeletonJson skeletonLoaderJson = new SkeletonJson( atlas );
            skeletonLoaderJson.setScale( pack.importScale );
            skeleton = skeletonLoaderJson.readSkeletonData(new FileHandle(pack.jsonFile));
        } else {
            SkeletonBinary skeletonLoaderBinary = new SkeletonBinary( atlas );
            skeletonLoaderBinary.setScale( pack.importScale );
            skeleton = skeletonLoaderBinary.readSkeletonData( new FileHandle( pack.skelFile ) );
        }
        scene = new SpineAnimation( this, atlas, skeleton );
        scene.skeleton.setPosition( packsPosition.x, packsPosition.y );
        scene.playAnimation( pack.animation, true );
        // These bones anchor the price and timer text that paint centres on them.
        titleImage = scene.skeleton.findBone( pack.priceBone );
        subtitleImage = scene.skeleton.findBone( pack.timeBone );
        overlay = new MapView( scene.skeleton );                                                     //Map touch to the skeleton..
        //*********** price formatted to drop any leading non-digit characters (e.g. a currency symbol) ***********
        int digitStart = 0;
        // Example: "$4.99" gives digitStart 1 and becomes "4.99"; a price with no digit keeps
        // digitStart 0 and is left unchanged.
        for (int i = 0; i < pack.iapItemPrice.length(); i++) {
            if (Character.isDigit( pack.iapItemPrice.charAt( i ) )) {
                digitStart = i;
                break;
            }
        }
        pack.iapItemPrice = pack.iapItemPrice.substring( digitStart, pack.iapItemPrice.length() );
        //*********** price formatted end**************

        if (pack.iapItemCurrency.equals( " " )) {                                     // *********Blank currency string to USD
            pack.iapItemCurrency = "USD";
        }
        priceString = pack.iapItemCurrency.trim() + ":" + pack.iapItemPrice.trim();     //Joining the currency and price string
        timerText = formatTimeLeft( pack.expireTime );
        try {
            // A failure here is only printed and leaves font or button null.
            font = new SpriteFont( "images/storeScreen/font/storeFont1" );
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Sprite give = new Sprite();
            give.texture = new Texture( new FileHandle( pack.iconFile ) );
            give.region = new com.badlogic.gdx.graphics.g2d.Sprite( give.texture, 0, 0, give.texture.getWidth(), give.texture.getHeight() );
            // The icon region is flipped on the y axis before the single-frame sprite is built
            // from it.
            give.region.flip( false, true );
            button = app.nativead.Sprite.createSingleFrame( 1, (int) iconPosition.x, (int) iconPosition.y, give );
            button.zoom = pack.iconScale;
            button.setPosition( iconPosition.x, iconPosition.y );
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadState.enabled = true;
    }

    public static int setResponseCode(IapPack owner, int responsecode) {
        owner.responseCode = responsecode;
        return responsecode;
    }

    public static void dispatchResult(IapPack owner, PurchaseInfo purchaseInfo, int IAPEvent) {
        owner.handlePurchaseCode( purchaseInfo, IAPEvent );
    }

    /**
     * Does nothing in any state other than MINIMIZED.
     */
    public void showMinimized() {

            switch (pack.state) {
                case MINIMIZED:
                        TargetManager.addTarget( button );                                   //Adding icon as a target.
                     break;
             }
    }

    /**
     * After this, paint draws the icon instead of the skeleton.
     */
    public final void minimize() {
        this.targetScale = 0.0f;
        pack.state = ProductState.MINIMIZED;
    }

    /**
     * Three branches: SHOWING draws the full pack, MINIMIZED with its icon spot shown draws the
     * icon, and any other state only resets the shared flags.
     */
    public void paint(PolygonSpriteBatch g) {
        try {
                if (pack.state == ProductState.SHOWING) {

                        painting = true;
                            {
                                // soundPlaying keeps the first ad class from being restarted on
                                // every frame while the pack is showing.
                                if (soundPlaying==false && NativeAdController.instance.adClasses !=null && !NativeAdController.instance.adClasses.isEmpty()) {
                                    if (NativeAdController.instance.adClasses.get(0)!=null) {
                                        NativeAdController.instance.adClasses.get(0).start();
                                        soundPlaying = true;
                                    }
                                }
                            }

                            //paints a dark overlay over the whole screen
                            Sprite.drawSpriteDefault( g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0, 210 );

                            //paint the Components
                            SpineAnimation.applyAnimation( g, scene.skeleton );

                            // Text is centred on the bone: x is boneX plus positionX minus half
                            // the scaled width, so a 100-wide string at packScale 0.5 shifts 25 to
                            // the left.
                            font.drawTextScaled(priceString,                                                          //Draw string of Price + Currency
                                    g,
                                    titleImage.getWorldX()+ pack.positionX- (((packScale * font.measure( priceString ) ) / 2)),
                                    (titleImage.getWorldY() + pack.positionY)-((packScale * font.getLineHeight() / 2)),
                                    255, 255, 255, 255            //RGBA
                                    ,
                                    packScale);
                            // Recomputed every frame so the countdown follows expireTime.
                            timerText=formatTimeLeft(pack.expireTime);                            //get the remaining time of pack
                            if (unlimited==false) {
                                font.drawTextScaled( timerText,
                                        g,
                                        subtitleImage.getWorldX() + pack.positionX - (((timerScale * font.measure(timerText)) / 2)),
                                        (subtitleImage.getWorldY() + pack.positionY) - ((timerScale * font.getLineHeight() / 2)),
                                        255, 255, 255, 255,
                                        timerScale);
                            }
                            //initialing the first run TargetManager
                            if (firstRun) {
                                // On the first showing frame, existing targets are queued and
                                // cleared and the skeleton's targets are registered.
                                firstRun = false;                               //prevents the reinitialisation of Map
                                TargetManager.enqueueAll( TargetManager.targets );
                                TargetManager.clearTargets();
                                TargetManager.addTargets( scene.skeleton , true);
                            }

                } else if (pack.state == ProductState.MINIMIZED && pack.isIconSpotShown()) {
                                painting = false;
                                if (soundPlaying && NativeAdController.instance.adClasses!=null && !NativeAdController.instance.adClasses.isEmpty() ) {
                                    if (NativeAdController.instance.adClasses.get(0)!=null) {
                                        NativeAdController.instance.adClasses.get(0).stop();
                                        soundPlaying = false;
                                    }
                                }
                                button.draw( g );
                                // On the first minimized frame after showing, the skeleton's
                                // active target is replaced by the selected icon, and firstRun is
                                // set again so the next showing re-registers the skeleton.
                                if (firstRun==false) {                                     //if the first run false then it switches to minimized for the first time so reset the Tarhget maanager to add the Target of Button
                                    firstRun = true;
                                    TargetManager.removeTarget(TargetManager.getActiveTarget());                  //removing the top level target ,i.e, Skeleton overlay  from the Target Manager
                                    TargetManager.reset();                                                        //reset the queue
                                    TargetManager.addTargetAndSelect(button,true);                               //adding Icon as a target to the Target Manager
                                }
                } else {
                        firstRun = true;
                        painting = false;
                        if (soundPlaying && NativeAdController.instance.adClasses !=null && !NativeAdController.instance.adClasses.isEmpty()){
                            if (NativeAdController.instance.adClasses.get(0)!=null) {
                                NativeAdController.instance.adClasses.get(0).stop();
                                soundPlaying = false;
                            }
                        }
                }
            } catch (Exception e) {
                // Any paint failure also stops the sound this pack started, then logs the message.
                painting = false;
                if (soundPlaying) {
                    if (NativeAdController.instance.adClasses !=null && !NativeAdController.instance.adClasses.isEmpty()){
                        if (NativeAdController.instance.adClasses.get(0)!=null){
                            NativeAdController.instance.adClasses.get(0).stop();
                            soundPlaying = false;
                        }
                    }
                }
                System.out.println( "IAP paint exception " + e.getMessage() );
                e.printStackTrace();
            }
    }

    /**
     * Checks run in order: overlay text, then icon, then any other tap while showing.
     */
    public boolean handleTouch(int x, int y) {
         if (this.overlay != null && this.overlay.hasTextAt( x, y )) {
            if (pack.state == ProductState.SHOWING) {
                trackEvent( Event.CLICK );
                // State becomes SHOWN rather than MINIMIZED, so later taps no longer match the
                // SHOWING branches.
                pack.updateState(ProductState.SHOWN);
                requestPurchase( pack.productId, "" );
                return true;
            }
        }
        if ((button != null) && button.contains( x, y )) {
            if (pack.state == ProductState.MINIMIZED) {
                trackEvent(Event.IMPRESSION);
                firstRun=true;
                // Restarting from scale 0 lets animate grow the pack back to its configured scale.
                this.currentScale = 0;
                this.targetScale = pack.scale;
                pack.state = ProductState.SHOWING;
                painting=true;
                if (soundPlaying == false && NativeAdController.instance.adClasses != null && !NativeAdController.instance.adClasses.isEmpty()) {
                    if (NativeAdController.instance.adClasses.get(0) != null) {
                        NativeAdController.instance.adClasses.get(0).start();
                        soundPlaying = true;
                    }
                }
                return true;

            }
        }
        // Any other touch while the pack is showing dismisses it and minimizes it to the icon
        if (this.targetScale != 0) {
            if (pack.state == ProductState.SHOWING) {
                trackEvent(Event.DISMISS);
                isAutoImpression=false;
                pack.updateState(ProductState.SHOWN);
                 minimize();
                 return true;
            }
        }
       return false;
    }

    /**
     * Under 5 launches it returns the chances left regardless of millis, e.g. 3 gives "Chances
     * left : 2", and unlimited keeps its old value.
     */
    public final String formatTimeLeft(long millis) {
        if (pack.maxLaunchCount<5){
            return "Chances left : "+(pack.maxLaunchCount-1);
        }else if (pack.maxLaunchCount>=1000){
            unlimited=true;
        }else {
            unlimited=false;
        }
        // Example: 93,784,000 ms gives 93784 s, 1563 min, 26 h and 1 day, so the result is
        // "1D:2H"; zero or negative millis gives "Last Chance".
        int seconds = (int) (millis / 1000);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        int days = hours / 24;
        int tickSeconds = seconds - (minutes * 60);
        int tickMinutes = minutes - (hours * 60);
        int tickHours = hours - (days * 24);
        if (days != 0) {
            return days+"D:"+tickHours+"H";
        } else {
            if (hours != 0) {
                return hours+"h:"+tickMinutes+"m";
            } else {
                if (minutes != 0) {
                    return minutes+"m:"+tickSeconds+"s";
                } else {
                    if (seconds > 0) {
                        return (seconds+"s");
                    }else{
                        return "Last Chance";
                    }
                }
            }
        }
    }

    /**
     * The purchase runs on a new thread, so handlePurchaseCode runs on that thread, not the render
     * thread.
     */
    public final void requestPurchase(String productId, String storeMessage) {
        try {                      //execution of PurchaseRequest
             new Thread( new PurchaseRequestTask( this, productId, storeMessage ) ).start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 101 tracks a purchase, grants outputMap, stores "Dynamic"+productId as true and marks
     * PURCHASED; 103 grants and marks PURCHASED without storing; 105 is only tracked; any other
     * code leaves the state at SHOWN.
     */
    public final void handlePurchaseCode(PurchaseInfo purchaseInfo, int responseCode) {
        switch (responseCode) {
             case 105:
                trackEvent(Event.PURCHASE_CANCELLED);
                break;
             case 101:
                 trackEvent(Event.PURCHASE);
                 StorePurchaseScreen.applyPurchasedItems(pack.outputMap);
                 PreferenceStore.put( "Dynamic" + pack.productId, String.valueOf( true ) );
                 pack.state = ProductState.PURCHASED;
                 MainMenu.instance.registerTouchAreas();
                 break;
            case 103:
                trackEvent(Event.ALREADY_PURCHASED);
                StorePurchaseScreen.applyPurchasedItems(pack.outputMap);
                pack.state=ProductState.PURCHASED;
                break;
        }
    }

        /**
         * Every event carries the same parameters, with the spot taken from lastPage through
         * spotName; each key is logged before the event is sent.
         */
        public void trackEvent(Event code) {
            KeyedStore params = new KeyedStore();
            params.put("pack",pack.productId);
            params.put("spot",spotName(DynamicConfigManager.lastPage));
            params.put("removeAds",IapManager.isAdsRemoved());
            params.put("launchCount",AppContextHolder.launchCount);
            params.put("campaign_id",IapDynamicConfig.campaignId);
            params.put("isAutoImpression",isAutoImpression);
            Object[] keys = params.keys();
            for(int e=0;e<keys.length;e++) {
                Log.log("<<DYNAMIC_IAP>> Key " + keys[e] + " Value " + params.get(keys[e]));
            }
            switch (code){
                case IMPRESSION:
                    Log.log("<<DYNAMIC_IAP>> IMPRESSION");
                    Analytics.logEvent("pack_impression",params,false);
                    break;
                case CLICK:
                    Log.log("<<DYNAMIC_IAP>> CLICK");
                    Analytics.logEvent("pack_click",params,false);
                    break;
                case PURCHASE:
                    Log.log("<<DYNAMIC_IAP>> PURCHASE");
                    Analytics.logEvent("pack_purchase",params,false);
                    break;
                case PURCHASE_CANCELLED:
                    Log.log("<<DYNAMIC_IAP>> PURCHASE_CANCELLED");
                    Analytics.logEvent("pack_purchaseCancelled",params,false);
                    break;
                case ALREADY_PURCHASED:
                    Log.log("<<DYNAMIC_IAP>> ALREADY_PURCHASED");
                    Analytics.logEvent("pack_alreadyPurchased",params,false);
                    break;
                case DISMISS:
                    Log.log("<<DYNAMIC_IAP>> DISMISS");
                    Analytics.logEvent("pack_dismiss",params,false);
                    break;
            }
    }

    /**
     * Maps codes 0 to 9 to spot names; any other code, including -1, gives an empty string.
     */
    public static String spotName(int spotCode){
        String spot="";
        switch (spotCode){
               case 0:
                spot="menu";
                break;
            case 1:
                spot="level_select";
                break;
            case 2:
                spot="character_select";
                break;
            case 3:
                spot="level_loading";
                break;
            case 4:
                spot="level_pause";
                break;
            case 5:
                spot="level_complete";
                break;
            case 6:
                spot="level_over";
                break;
            case 7:
                spot="help";
                break;
            case 8:
                spot="credits";
                break;
            case 9:
                spot="shop";
                break;
         }
        return spot;
    }

    /**
     * The scene is built with this pack as its listener; its step and event callbacks are ignored.
     */
    @Override
    public void onStep(int step) {

    }

    @Override
    public void onEvent(int event, float x, String word) {

    }




}
