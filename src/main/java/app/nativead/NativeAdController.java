/*
 * Drives Spine-animated ad placements drawn over game screens. create builds the shared instance
 * with empty caches and registers it with WebBridge, and loadSkeletons fills animationCache and
 * skeletonCache under each ad's adKey. draw calls updateProgress, which follows the current
 * screen's layer id, switches the bridge when the id changes, runs prepareAnimation for the new
 * ad, then calls applyLayout and dispatchPlayback. prepareAnimation branches on the ad type into
 * native-ad, web-view or promo setup, and handleTouch routes taps by the same type. The static
 * getters and setters at the end give the promo task classes access to the positions, scales and
 * flags kept here.
 */
package app.nativead;

import java.util.ArrayList;
import java.util.Arrays;

import app.consent.ads.AdClass;
import app.consent.ads.AdSettings;
import app.consent.ads.promo.AdInfo;
import app.consent.ads.spots.WebBridge;
import app.consent.analytics.Analytics;
import app.core.KeyedStore;
import app.core.Log;
import app.consent.util.PreferenceStore;
import app.core.PlatformService;
import app.core.SpineAnimation;
import app.core.ValueListener;
import app.game.GameMain;
import app.game.TargetManager;
import app.iap.IapPack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("Convert2Diamond")
public class NativeAdController extends WebBridge implements ValueListener, WebBridge.PromoListener {

    /**
     * Set to false before the load task is posted; loadSkeletons polls it every 500 ms and waits
     * until it becomes true.
     */
    public static boolean loadFinished;
    /**
     * Set by create; loadSkeletonData registers it as the animation listener, and handleTouch
     * compares the active touch target with its overlay.
     */
    public static NativeAdController instance;

    /**
     * Recomputed by draw from the ad type; it gates drawing and the web-view and native-ad
     * branches of handleTouch.
     */
    public boolean visible = false;
    /**
     * Cleared by prepareAnimation for each new ad; while it is false, impressionURL events in
     * onEvent start a PromoEventTask.
     */
    public boolean impressionSent = false;
    /**
     * Set by loadNativeAd; runPendingAction queues its frame task only while this is true and a
     * root bone was found.
     */
    public boolean started = false;
    /**
     * Marks a native ad as finished: a tap on its hit target, finishAd, no ready slot, or
     * IapPack.painting set it, and draw then stops showing the native ad.
     */
    public boolean adDone = false;

    /**
     * Both caches share the key AdInfo.adKey: this one holds the SpineAnimation and skeletonCache
     * holds the MapView built from that same skeleton. prepareAnimation reads both for the current
     * ad.
     */
    public KeyedStore animationCache;
    public KeyedStore skeletonCache;
    /**
     * Loaded native ads in arrival order; index 0 is the one shown. setupNativeAd drops an expired
     * head only while another ad is queued behind it.
     */
    public ArrayList<AdClass> adClasses;

    public SpineAnimation animation;
    /**
     * Touch target built by onPromoSelected from the ad rectangle in design units; a tap on it
     * dismisses the current promo.
     */
    public Point2D overlay;
    public Bone rootBone, buttonBone;
    public MapView hitArea;
    /**
     * Screen-pixel positions written by applyLayout: imageX and imageY come from rootBone, while
     * boneX and boneY come from buttonBone shifted back by half the button size.
     */
    public float imageX, imageY, boneX, boneY;
    /**
     * Screen pixels per design unit; e.g. a 1080-pixel-wide screen with a 720 design width gives
     * scaleX 1.5.
     */
    public float scaleX, scaleY;

    /**
     * If reading a screen or design size throws, the error is printed and both scales stay 0, so
     * every coordinate multiplied by them becomes 0.
     */
    public NativeAdController() {
        try {
            this.scaleX = (float) PreferenceStore.getScreenWidth() / app.core.GameApp.instance.getDesignWidth();
            this.scaleY = (float) PreferenceStore.getScreenHeight() / app.core.GameApp.instance.getDesignHeight();

        } catch (Throwable ee) {
            ee.printStackTrace();
        }
    }

    /**
     * creates the shared instance, registers it and initialises the web view
     */
    public static void create() {
        instance = new NativeAdController();
        // The caches and the list are created here rather than in the constructor, so a controller
        // made with new alone has them null.
        instance.animationCache = new KeyedStore();
        instance.skeletonCache = new KeyedStore();
        instance.adClasses = new ArrayList<AdClass>();
        // register main controller class
        WebBridge.register(instance);

        Analytics.init();
    }

    /**
     * loads atlases and skeleton data for all configured ads
     */
    public final void loadSkeletons() {
        try {
            // One atlas slot per configured ad, in the same order, so atlases[i] belongs to
            // ads[i].
            final TextureAtlas atlases[] = new TextureAtlas[ads.length];

            loadFinished = false;

            // the posted task fills the atlases and sets loadFinished
            Gdx.app.postRunnable(new SpotCopyTask(this, atlases));

            // The posted runnable runs on the render thread, so this wait has to happen on a
            // different thread; otherwise loadFinished is never set.
            while (!loadFinished) {
                PreferenceStore.sleep(500);
            }

            for (int i = 0; i < ads.length; i++) {
                AdInfo ad = ads[i];
                // Promo, web-view and native ads need skeleton data. A transparent web view has no
                // animation and counts as ready once it has a non-empty name; other types are left
                // not ready.
                switch (ad.type) {
                    case PROMO_ANIM:
                    case WEB_VIEW:
                    case NATIVE_AD:
                        loadSkeletonData(ad, atlases[i]);
                        break;
                    case TRANSPARENT_WEB_VIEW:
                        if (ad.name != null && !ad.name.equalsIgnoreCase("")) {
                            ad.ready = true;
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            // On failure loadFinished goes back to false, and ads the loop had not reached stay
            // not ready.
            if (debugEnabled) debugLog.add("SKELETON INITIALIZE EXCEPTION " + Arrays.toString(ex.getStackTrace()));
            loadFinished = false;
            ex.printStackTrace();
        }
    }

    /**
     * helper method to load skeleton data
     */
    public final void loadSkeletonData(AdInfo ad, TextureAtlas atlas) {
        // An ad without an animation name gets no cache entries and stays not ready.
        if (ad.animationName == null) return;

        SkeletonData skeleton = null;

        // The ad's format picks the JSON or binary Spine reader, and both scale attachments by
        // skeletonScale; for any other format the skeleton stays null.
        if (ad.format == AdInfo.Format.JSON) {
            SkeletonJson loader = new SkeletonJson(atlas);
            loader.setScale(ad.skeletonScale);
            skeleton = loader.readSkeletonData(new FileHandle(ad.jsonPath));

        } else if (ad.format == AdInfo.Format.BINARY) {
            SkeletonBinary loader = new SkeletonBinary(atlas);
            loader.setScale(ad.skeletonScale);
            skeleton = loader.readSkeletonData(new FileHandle(ad.binaryPath));
        }

        SpineAnimation anime = new SpineAnimation(null, atlas, skeleton);
        // Animation events go to the shared instance's onEvent.
        anime.setListener(instance);

        animationCache.put(ad.adKey, anime);
        // The hit map wraps the same skeleton that is drawn, so dispatchPlayback can rebuild it
        // after each animation update.
        skeletonCache.put(ad.adKey, new MapView(anime.skeleton));
        ad.ready = true;
    }

    /**
     * log message with class name
     */
    public static void logPromo(String message) {
        Log.log("PromoAnimationClient >>> " + message);
    }

    /**
     * method check current ad and prepares ad according to ad type
     */
    public final void prepareAnimation() {

        // When skipping after a failed ad, nothing is reset and the flags of the previous ad
        // remain.
        if (GameMain.skipToGame && GameMain.lastAdFailed) return;

        // Reset for each ad so that the impression, completion and start are tracked for the new
        // ad alone.
        impressionSent = false;
        adDone = false;
        started = false;

        // Either lookup can be null when loading failed for this key; the promo and web-view
        // branches check both before playing.
        animation = (SpineAnimation) animationCache.get(currentAd.adKey);
        hitArea = (MapView) skeletonCache.get(currentAd.adKey);

        switch (currentAd.type) {
            case NATIVE_AD:
                setupNativeAd();
                break;
            case PROMO_ANIM:
                if (animation != null && hitArea != null) {
                    animation.playAnimation(currentAd.animationName, true);
                }
                break;
            case WEB_VIEW:
                if (animation != null && hitArea != null) {
                    setupWebView();
                }
                break;
            case TRANSPARENT_WEB_VIEW:
                // A transparent web view skips the animation and registers this controller and the
                // promo, by key and name, directly with the bridge.
                WebBridge.register(this);
                WebBridge.registerPromo(currentAd.adKey, currentAd.name, this);
                break;
        }
    }

    /**
     * basic setup for native ad html type
     */
    public final void setupNativeAd() {
        if (GameMain.skipToGame) return;
        // With no loaded ad yet, setup only requests a preload of the first slot and stops after
        // replacing the list with an empty one.
        if (adClasses.size() < 1) {
            adClasses = new ArrayList<AdClass>();
            AdSettings.preload("nativeAd1");
            return;
        } else if (adClasses.size() > 1 && adClasses.get(0).isExpired()) {
            Log.log("<<Native ad >> will remove 0th index of all lists");
            adClasses.remove(0);
            Log.log("<<Native ad >> nativeAd list size = " + adClasses.size());

        }

        // A non-zero button size is stored in screen pixels; e.g. buttonWidth 100 with scaleX 1.5
        // stores 150. When both sizes are zero, earlier overrides are removed so no stale size
        // remains.
        if (currentAd.buttonHeight != 0 || currentAd.buttonWidth != 0) {
            currentAd.sizeOverrides.put("buttonHeight", currentAd.buttonHeight * scaleY);
            currentAd.sizeOverrides.put("buttonWidth", currentAd.buttonWidth * scaleX);

        } else if (currentAd.sizeOverrides.containsKey("buttonHeight") && currentAd.sizeOverrides.containsKey("buttonWidth")) {
            currentAd.sizeOverrides.remove("buttonHeight");
            currentAd.sizeOverrides.remove("buttonWidth");
        }
        // A loopCount of 0 plays nothing and looks up no bones; 1 plays the animation once, and
        // any other value loops it.
        if (currentAd.loopCount != 0) {

            // The alternate animation is used once the head ad is ready and altAnimName is set to
            // something other than the text null.
            if (adClasses.size() > 0 && adClasses.get(0).ready && currentAd.altAnimName != null && !currentAd.altAnimName.equalsIgnoreCase("null")) {
                animation.playAnimation(currentAd.altAnimName, currentAd.loopCount != 1);
            } else {
                animation.playAnimation(currentAd.animationName, currentAd.loopCount != 1);
            }
            // Spine's findBone yields null for an unknown name; applyLayout and runPendingAction
            // check for that.
            rootBone = animation.skeleton.findBone(currentAd.boneName);


            if (currentAd.secondBone != null) {
                buttonBone = animation.skeleton.findBone(currentAd.secondBone);
            }

        }
        // The two slots alternate: whichever is ready is shown and the other is preloaded. If
        // neither is ready, the first slot is preloaded and adDone is set whether or not a load is
        // in progress, so draw hides the native ad.
        if (AdSettings.isReady("nativeAd1")) {
            loadNativeAd();
            AdSettings.preload("nativeAd2");

        } else if (AdSettings.isReady("nativeAd2")) {
            loadNativeAd();
            AdSettings.preload("nativeAd1");

        } else if (AdSettings.isLoading("nativeAd1") || AdSettings.isLoading("nativeAd2")) {
            AdSettings.preload("nativeAd1");
            adDone = true;

        } else {
            AdSettings.preload("nativeAd1");
            adDone = true;
        }

    }

    /**
     * Acts only before the intro has played and when it is not skipped. While IapPack.painting is
     * set, the ad is hidden and finished. Otherwise, with a head ad present, a PromoLayoutTask is
     * queued on the UI thread and the slot named "nativeAd" plus adKey is shown. started is set
     * even when nothing was shown.
     */
    public final void loadNativeAd() {
        if (!GameMain.introPlayed && !GameMain.skipIntro) {
            if (IapPack.painting) {
                visible = false;
                adDone = true;
                return;
            }
            if (adClasses != null && adClasses.size() > 0 && adClasses.get(0) != null && currentAd != null) {
                PreferenceStore.runOnUiThread(new PromoLayoutTask(this));
                AdSettings.show("nativeAd" + currentAd.adKey);
            } else {
                visible = false;
                adDone = true;
            }
            started = true;
        }
    }
    public void addAdClass(KeyedStore nativeAdDataList) {
        // Before create has made the list, the entry is dropped; otherwise the value stored under
        // "AdClass" is cast and appended.
        if (adClasses != null){
            adClasses.add((AdClass) nativeAdDataList.get("AdClass"));
            logPromo("<<Native ad >> AD class" + nativeAdDataList.get("AdClass"));
        }

    }

    /**
     * basic setup for web view type
     */
    public final void setupWebView() {
        // Mirrors the native-ad setup but always loops the main animation and registers the promo
        // with the bridge by key and name.
        if (GameMain.lastAdFailed) return;
        animation.playAnimation(currentAd.animationName, true);
        rootBone = animation.skeleton.findBone(currentAd.boneName);
        if (currentAd.secondBone != null) {
            buttonBone = animation.skeleton.findBone(currentAd.secondBone);
        }
        WebBridge.registerPromo(currentAd.adKey, currentAd.name, this);
    }

    /**
     * follows the current screen's ad id, switches ads when it changes and updates the active ad
     */
    public void updateProgress() {
        try {
            // Without a current screen, the id from the previous call is kept.
            if (GameManager.currentScreen != null) {
                currentId = GameManager.currentScreen.getLayer();
            }

            // -1: no ad to show
            if (currentId == -1) {
                // With previousId at -1, draw returns before drawing, and the next id of 0 or more
                // counts as a change.
                previousId = currentId;
                try{
                    if (WebBridge.activeController == this) {
                        WebBridge.pause();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // While the bridge has a view, it is resumed if the screen has children and hidden
                // otherwise.
                if (GameManager.currentScreen != null && WebBridge.view != null) {
                    if (GameManager.currentScreen.children.size() > 0) {
                        WebBridge.resume();
                    } else {
                        WebBridge.hide();
                    }
                }

                return;
            } else if (currentId != previousId) {
                // On a new id, the head native ad is shown and the bridge is paused if this
                // controller owns it; then switchTo is called with the new id before the ad is
                // prepared.
                if (adClasses.size() > 0) {
                    adClasses.get(0).show();
                }
                if (WebBridge.activeController == this) {
                    WebBridge.pause();
                }
                WebBridge.switchTo(currentId);

                // An ad that is not ready is not prepared. A failed prepare marks it not ready, so
                // later frames skip layout and playback for it.
                if (currentId == -1 || currentAd == null || !currentAd.ready)
                    return;
                try {
                    prepareAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                    currentAd.ready = false;
                }
            }

            //if ready, apply the layout and dispatch playback
            if (currentAd != null && currentAd.ready) {
                // Layout must come first because dispatchPlayback receives the imageX and imageY
                // it has just computed.
                applyLayout();
                dispatchPlayback(imageX, imageY);

            }
        } catch (Exception e) {
            // Any exception ends this update silently.
            return;
        }
    }

    /**
     * positions the skeleton and stores the screen coordinates of the ad bones
     */
    public final void applyLayout() {

        if (animation != null) {
            //set position and rotation
            animation.skeleton.setPosition(currentAd.posX, currentAd.posY);

            // The ad's offsetX and offsetY are applied as the root bone's scale, not as a
            // translation.
            animation.skeleton.getRootBone().setScale(currentAd.offsetX, currentAd.offsetY);
            animation.skeleton.getRootBone().setRotation(currentAd.rotation);
        }

        //store key coordinates values
        if (rootBone != null) {
            // Bone world positions, which already hold the ad position (Spine 3.8), in design units,
            // are converted to screen pixels; e.g. bone x 40, posX 100, scaleX 1.5 gives imageX 210.
            this.imageX = rootBone.getWorldX() * scaleX;
            this.imageY = rootBone.getWorldY() * scaleY;
        }
        if (buttonBone != null) {
            // Button coordinates are moved back by half the button size before scaling; e.g. bone
            // x 300, buttonWidth 100 and scaleX 1.5 give boneX 375.
            this.boneX = (buttonBone.getWorldX() - currentAd.buttonWidth / 2) * scaleX;
            this.boneY = (buttonBone.getWorldY() - currentAd.buttonHeight / 2) * scaleY;
        }
    }


    /**
     * schedules the native ad layout task once the ad has started
     */
    public final void runPendingAction() {
        if (started && rootBone!=null) {
            // dispatchPlayback calls this for native ads, so a new frame task is queued on each
            // such call while the conditions hold.
            PreferenceStore.runOnUiThread(new PromoFrameTask(this));

        }
    }

    /**
     * listen for tap and forward to correct source
     */
    public boolean handleTouch(int screenX, int screenY) {
        // With no ad, or an ad that is not ready, the tap is not consumed.
        if (currentId == -1 || currentAd == null || !currentAd.ready) {
            return false;
        }
        // handle touch for webView/ native ad HTML
        if (hitArea != null && hitArea.hasTextAt(screenX, screenY)) {
            // Web-view and native-ad taps count only while the ad is visible and has a root bone;
            // a promo tap inside the hit area dismisses it.
            switch (currentAd.type) {
                case WEB_VIEW:
                    if (rootBone == null || !visible) return false;
                    // handle touch for web view tap
                    GameMain.playClickSound();
                    handleWebTap(screenX, screenY);
                    return true;
                case PROMO_ANIM:
                    WebBridge.dismissCurrent();
                    return true;
                case NATIVE_AD:
                    if (rootBone == null || !visible) return false;
                    GameMain.playClickSound();
                    handleAdTap(screenX, screenY);
                    return true;
                default:
                    return false;
            }
        } else if (TargetManager.getActiveTarget()!=null && TargetManager.getActiveTarget() == instance.overlay) {
            WebBridge.dismissCurrent();
            return true;
        }
        return false;
    }

    /**
     * runs the promo init task on a new thread
     */
    @Override
    public void onPromoTriggered() {
        // The task runs on a new thread on each call, so the caller returns at once.
        new Thread(new PromoInitTask(this)).start();
    }

    /**
     * opens the web view for the selected promo and registers its area as touch target
     */
    @Override
    public void onPromoSelected(String ref) {

        try{

        if (currentAd == null) return;

        // Only a reference matching the current ad's name, ignoring case, opens the view; a null
        // reference ends up in the catch below.
        if (ref.equalsIgnoreCase(currentAd.name)) {

            // The web view is given screen pixels, while the overlay below keeps design units.
            WebBridge.openWebView(currentAd.posX * scaleX, currentAd.posY * scaleY, currentAd.width * scaleX, currentAd.height * scaleY, currentAd.rotation);

            // register the ad area as touch target
            overlay = new Point2D();
            overlay.x = currentAd.posX;
            overlay.y = currentAd.posY;
            overlay.setSize(currentAd.width, currentAd.height, true);
            TargetManager.addTarget(overlay);
        }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * updates the current ad and draws its skeleton when it is visible
     */
    public void draw(PolygonSpriteBatch g) {

        // After a failed ad nothing is updated or drawn, and the bridge is paused if this
        // controller owns it.
        if (GameMain.lastAdFailed) {
            try {
                if (WebBridge.activeController == this) {
                    WebBridge.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        try {
            // Once the intro has played, no update or drawing happens unless skipToGame is set.
            if(!GameMain.skipToGame && GameMain.introPlayed )
            return ;
            updateProgress();
            // These checks follow updateProgress because that call can switch the current ad.
            if (currentAd == null || !currentAd.ready || previousId == -1 || animation == null)
                return;
            // The result also gates taps in handleTouch; e.g. a native ad whose button was tapped
            // sets adDone and stops drawing on the next call.
            switch (currentAd.type) {
                case WEB_VIEW:
                    visible = (WebBridge.state == WebBridge.State.SHOWING);
                    break;
                case NATIVE_AD:
                    visible = !adDone && !GameMain.skipToGame;

                    break;
                case PROMO_ANIM:
                    visible = true;
                    break;
                default:
                    visible = false;
            }
            if (visible) {
                SpineAnimation.applyAnimation(g, animation.skeleton);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*      ##########  FROM ValueListener methods #################     */

    @Override
    public void onEvent(int trackIndex, float time, String name) {
        logPromo("Animation Event : " + name);
        try {
            // The actions listed for the event name are checked in order: sound entries are
            // skipped when sound is off, and impressionURL entries start a PromoEventTask while no
            // impression has been sent.
            JSONArray array = eventsByName.get(name);
            for (int i = 0; i < array.length(); i++) {
                JSONObject evt = array.getJSONObject(i);
                String action = evt.getString("type");

                if (action.equals("sound") && !GameMain.soundOn) continue;
                else if (action.equalsIgnoreCase("impressionURL") && !impressionSent) {
                    new Thread(new PromoEventTask(this, evt)).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStep(int time) {

    }


    /*      ##########  FROM PROMO tap event task #################     */

    /**
     * pauses the web view when the tap hits the ad's target
     */
    public final void handleWebTap(float x, float y) {

        // Taps count only while the ad's own animation is the one playing, compared by its
        // hashAndStore value; a hit area result containing hitTarget then pauses the bridge.
        if (animation.startFrame != PlatformService.hashAndStore(currentAd.animationName)) return;
        if (hitArea == null) return;

        if (hitArea.textAt(x, y).contains(currentAd.hitTarget)) {
            WebBridge.pause();
        }
    }

    /**
     * listen for ad button is tap
     */
    public final void handleAdTap(float x, float y) {
        // dismiss ad when tapping a button
        if (animation.startFrame == PlatformService.hashAndStore(currentAd.animationName) || (currentAd.altAnimName != null && animation.startFrame == PlatformService.hashAndStore(currentAd.altAnimName))) {
            // Either the main or the alternate animation may be playing here; a hit on hitTarget
            // finishes the ad and shows the head AdClass.
            if (hitArea == null) return;
            if (hitArea.textAt(x, y).contains(currentAd.hitTarget)) {
                adDone = true;
                adClasses.get(0).show();
            }
        }
    }

    /**
     * Gives the same end state as a button tap in handleAdTap, without the hit test.
     */
    public void finishAd(){
        if (adClasses != null){
            adClasses.get(0).show();
            adDone = true;

        }
    }

    /**
     * dispatches the current ad by type and advances its animation
     */
    public final void dispatchPlayback(float x, float y) {
        // A web view is given the root bone's screen position from applyLayout, and a transparent
        // one the ad origin in screen pixels; e.g. posX 100 with scaleX 1.5 gives 150.
        switch (currentAd.type) {
            case WEB_VIEW:
                WebBridge.dispatchTap(x, y);
                break;
            case TRANSPARENT_WEB_VIEW:
                WebBridge.dispatchTap(currentAd.posX * scaleX, currentAd.posY * scaleY);
                break;
            case NATIVE_AD:
                runPendingAction();
                break;
        }
        // The animation advances first and initMap then runs on the hit area built from the same
        // skeleton, so touch tests use the pose just computed.
        if (animation != null) {
            animation.update();
            hitArea.initMap();
        }
    }


    /*      ##########  FOR the promo tasks #################     */

    public static Bone getRootBone(NativeAdController controller) {
        return controller.rootBone;
    }

    public static Bone getButtonBone(NativeAdController controller) {
        return controller.buttonBone;
    }

    public static float getScaleX(NativeAdController controller) {
        return controller.scaleX;
    }

    public static float getScaleY(NativeAdController controller) {
        return controller.scaleY;
    }

    public static float getImageX(NativeAdController controller) {
        return controller.imageX;
    }

    public static float getImageY(NativeAdController controller) {
        return controller.imageY;
    }

    public static float getBoneX(NativeAdController controller) {
        return controller.boneX;
    }

    public static float getBoneY(NativeAdController controller) {
        return controller.boneY;
    }

    /**
     * Runs the blocking loadSkeletons on the caller's thread.
     */
    public static void loadAssetsFor(NativeAdController controller) {
        controller.loadSkeletons();
    }

    /**
     * Setting this to true stops onEvent from starting further impressionURL tasks for the current
     * ad.
     */
    public static void setImpressionSent(NativeAdController controller, boolean sent) {
        controller.impressionSent = sent;
    }
}
