/*
 * Routes the platform's frame and input callbacks to whichever Screen is current, and keeps the
 * shared state in static fields: the design size, guard flags and UUID seed. Each input entry
 * point checks its slot in guardFlags. When the slot is true, the handler runs inside a try that
 * logs failures under a fixed tag; when it is false, exceptions reach the caller. Handlers pass
 * events to the current screen's children if it has any, otherwise to the screen itself, and they
 * log when no screen is set. Early taps and key codes build up uuidSeed until it is long enough to
 * derive and store a UUID.
 */
package app.nativead;

import app.consent.PromoRule;
import app.consent.analytics.Analytics;
import app.consent.util.PreferenceStore;
import app.core.AppStorage;
import app.core.GameApp;
import app.core.Log;
import app.core.PlatformService;
import app.core.Sprite;
import app.core.SoundEffect;
import app.game.GameMain;
import app.game.TargetManager;
import app.iap.DynamicIapManager;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.riextensions.admanager.implementations.CrashSaviourListener;

import java.io.IOException;
import java.util.ArrayList;

public class GameManager implements CrashSaviourListener {

    /**
     * Set by the constructor and cleared by reset; static helpers such as setTouchPoint go through
     * it, so they need a constructed manager.
     */
    public static GameManager instance;

    /**
     * Design size from GameApp rather than the window; the pointer entry points use it as their
     * bounds, and the wait and loading text use it for centring.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static boolean soundReady = false;
    public static int clickSoundId;

    /**
     * Built on the app's batch; update calls applyCameras on it only while
     * CameraShakeEffect.shaking is true.
     */
    public static ViewportManager timer;
    public static Screen currentScreen;
    public static int screenIndex;

    /**
     * Grows through collectUuidSeed until saveUuid turns it into uuid; uuidSaved is also true when
     * a stored "UUID" already exists.
     */
    public static String uuidSeed;
    public static String uuid;
    public static boolean uuidSaved = false;
    public static boolean debugMode = false;
    public static boolean pendingSave = false;
    public static boolean restartPending = false;

    /**
     * Indices into guardFlags, each selecting the flag that wraps one entry point in a try/catch;
     * guardReserved is not read here, and 16 being the highest index is why the default array has
     * 17 slots.
     */
    public static int guardPaintGui = 2;
    public static int guardPause = 4;
    public static int guardResume = 5;
    public static int guardKeyPressed = 6;
    public static int guardKeyReleased = 7;
    public static int guardPointerPressed = 9;
    public static int guardPointerReleased = 10;
    public static int guardPointerDragged = 11;
    public static int guardHandleSwipe = 12;
    public static int guardBackKey = 13;
    public static int guardUserSelection = 15;
    public static int guardReserved = 16;

    /**
     * Loaded from PreferenceStore; the all-false default leaves every guarded entry point
     * unguarded, except paintGui, which catches in both branches.
     */
    public static boolean[] guardFlags;

    /**
     * Assigned only in resetGame; setTouchPoint and the key handlers that replay pointer events
     * read it, so resetGame must run first.
     */
    public Point2D touch;
    /**
     * Stays at Long.MAX_VALUE until paintFrame first draws a screen, then holds
     * PlatformService.now() from the latest such frame.
     */
    public long lastPaintTime = Long.MAX_VALUE;

    public Sprite backgroundImage;
    public int loadingFrame;
    public boolean started = false;
    public SpriteFont loadingFont;

    public static void setTouchPoint(float x, float y) {
        // The casts truncate, so a touch at 12.9 is stored as 12.
        instance.touch.x = (int) x;
        instance.touch.y = (int) y;
    }

    public static void saveUuid() {
        // uuidSaved is set before storing, so collectUuidSeed stops appending from this point on.
        uuid = PlatformService.makeSecureKey(uuidSeed);
        uuidSaved = true;
        AppStorage.saveString("UUID", uuid);
    }

    public GameManager() {
        instance = this;
        // Pointer bounds checks rely on these values.
        screenWidth = GameApp.instance.getDesignWidth();
        screenHeight = GameApp.instance.getDesignHeight();
        clickSoundId = SoundEffect.priorityOf("/audio/click.wav");
        soundReady = PlatformService.isReady();
        // A UUID saved in an earlier run marks the seed as saved, so no input is collected this
        // time.
        uuidSaved = AppStorage.getString("UUID") != null;
        timer = new ViewportManager(GameApp.instance.batch);
        loadingFrame = 0;
        try {
            backgroundImage = new Sprite("/images/storeScreen/background.png");
            loadingFont = new SpriteFont("/fonts/gameplay/fonts");
            screenIndex = -1;
            // Any Throwable from loading the flags is swallowed here; a failure or a null result
            // falls through to the default array.
            try {
                guardFlags = PreferenceStore.loadGuardFlags();
            } catch (Throwable e) {
            }
            if (guardFlags == null) {
                guardFlags = new boolean[17];
            }
        } catch (IOException e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Returns the statics to their startup values but leaves guardFlags, debugMode, pendingSave,
     * restartPending and screenIndex as they are; with instance null, static helpers fail until a
     * new manager is built.
     */
    public static void reset() {
        instance = null;
        screenWidth = GameApp.instance.getDesignWidth();
        screenHeight = GameApp.instance.getDesignHeight();
        soundReady = false;
        clickSoundId = 1;
        timer = null;
        currentScreen = null;
        uuidSaved = false;
        uuidSeed = "";
        uuid = "";
    }

    public void resetGame() {
        // Creates the touch point before GameMain.initGame runs, then hides ads.
        instance.touch = new Point2D();
        GameMain.initGame();
        GameApp.instance.hideAds();
    }

    public void paintScreen(PolygonSpriteBatch g, float deltaTime) {
        if (currentScreen != null) {
            try {
                // An exception from the screen is printed so the frame loop continues.
                currentScreen.renderFrame(g, deltaTime);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Log.logLevel("Game.paint:->currentCanvas null", (short) 1);
            // With no screen, the frame is cleared to black and "Please wait" is centred using
            // Sprite.measureWidth.
            Sprite.setClearColor(Color.BLACK);
            Sprite.clearScreen();
            Sprite.drawTextAt(g, "Please wait", screenWidth / 2 - Sprite.measureWidth("Please wait") / 2, screenHeight / 2, 255, 255, 255, 255);
        }
    }

    /**
     * Adds a second catch that also covers the no-screen branch of paintScreen.
     */
    public void paintSafely(PolygonSpriteBatch g, float deltaTime) {
        try {
            paintScreen(g, deltaTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void paintGui(PolygonSpriteBatch g) {
        // Both branches catch; the flag only chooses between Log.logException with a tag and a
        // printed stack trace.
        if (guardFlags[guardPaintGui]) {
            try {
                paintFrame(g);
            } catch (Exception e) {
                Log.logException("GAME_MANAGER_PAINT_GUI", e);
            }
        } else {
            try {
                paintFrame(g);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Catches Throwable on every call, whatever the guard flags say.
     */
    public void updateSafely() {
        try {
            update();
        } catch (Throwable e) {
            Log.logThrowable("GAME_MANAGER_UPDATE", e);
        }
    }

    public void pauseSafely() {
        if (guardFlags[guardPause]) {
            try {
                pause();
            } catch (Exception e) {
                Log.logException("GAME_MANAGER_PAUSE", e);
            }
        } else {
            pause();
        }
    }

    public void resumeSafely() {
        if (guardFlags[guardResume]) {
            try {
                resumeScreen();
            } catch (Exception e) {
                Log.logException("GAME_MANAGER_RESUME", e);
            }
        } else {
            resumeScreen();
        }
    }

    public void onKeyPressed(int keyCode) {
        TargetManager.refresh();
        if (guardFlags[guardKeyPressed]) {
            try {
                handleKeyPressed(keyCode);
            } catch (Exception e) {
                Log.logException("GAME_MANAGER_KEY_PRESSED", e);
            }
        } else {
            handleKeyPressed(keyCode);
        }
    }

    public void onPointerPressed(int id, int x, int y) {
        // Bounds are inclusive: with screenWidth 480, x = 480 is accepted while 481 and −1 are
        // dropped; released and dragged events apply the same check.
        if (x < 0 || x > screenWidth || y < 0 || y > screenHeight) return;
        if (guardFlags[guardPointerPressed]) {
            try {
                if (handlePointerPressed(id, x, y)) return;
            } catch (Exception e) {
                Log.logException("GAME_MANAGER_POINTER_PRESSED", e);
            }
        } else {
            if (handlePointerPressed(id, x, y)) return;
        }
    }

    public void onKeyReleased(int keyCode) {
        if (guardFlags[guardKeyReleased]) {
            try {
                handleKeyReleased(keyCode);
            } catch (Exception e) {
                Log.logException("GAME_MANAGER_KEY_RELEASED", e);
            }
        } else {
            handleKeyReleased(keyCode);
        }
    }

    public void onPointerReleased(int id, int x, int y) {
        if (x < 0 || x > screenWidth || y < 0 || y > screenHeight) return;
        if (guardFlags[guardPointerReleased]) {
            try {
                pointerReleased(id, x, y);
            } catch (Exception e) {
                Log.logException("GAME_MANAGER_POINTER_RELEASED", e);
            }
        } else {
            pointerReleased(id, x, y);
        }
    }

    public void onPointerDragged(int id, int x, int y) {
        if (x < 0 || x > screenWidth || y < 0 || y > screenHeight) return;
        if (guardFlags[guardPointerDragged]) {
            try {
                handlePointerDragged(id, x, y);
            } catch (Exception e) {
                Log.logException("GAME_MANAGER_POINTER_DRAGGED", e);
            }
        } else {
            handlePointerDragged(id, x, y);
        }
    }

    /**
     * Swipes, like key and selection events, bypass the screen bounds check.
     */
    public void onHandleSwipe(int x, int y) {
        if (guardFlags[guardHandleSwipe]) {
            try {
                handleSwipe(x, y);
            } catch (Exception e) {
                Log.logException("GAME_MANAGER_HANDLE_SWIPE", e);
            }
        } else {
            handleSwipe(x, y);
        }
    }

    public void onBackKey() {
        if (guardFlags[guardBackKey]) {
            try {
                onBackKeyGuarded();
            } catch (Exception e) {
                Log.logException("GAME_MANAGER_BACK_KEY", e);
            }
        } else {
            onBackKeyGuarded();
        }
    }

    public void onBackKeyGuarded() {
        if (currentScreen != null) {
            if (currentScreen.children.size() > 0) {
                for (int i = currentScreen.children.size() - 1; i >= 0; i--) {
                    currentScreen.children.get(currentScreen.children.size() - 1).onLeave();
                }
            } else {
                currentScreen.onLeave();
            }
        } else {
            Log.logLevel("Game.onBackKey:->currentCanvas null", (short) 1);
        }
    }

    /**
     * Passes the coordinates to the screen's onPointerUp through dispatchBackKey, with no bounds
     * check.
     */
    public void onUserSelection(int x, int y) {
        if (guardFlags[guardUserSelection]) {
            try {
                dispatchBackKey(x, y);
            } catch (Exception e) {
                Log.logException("GAME_MANAGER_USER_SELECTION", e);
            }
        } else {
            dispatchBackKey(x, y);
        }
    }

    public void pause() {
        if (currentScreen != null) {
            currentScreen.onHide();
        } else {
            Log.logLevel("Game.pause:->currentCanvas null", (short) 1);
        }
    }

    public void resumeScreen() {
        if (currentScreen != null) {
            currentScreen.onShow();
        } else {
            Log.logLevel("Game.resume:->currentCanvas null", (short) 1);
        }
    }

    public void update() {
        // Camera shake, sound ticking and target updates run every tick, even when no screen is
        // set.
        if (CameraShakeEffect.shaking) {
            timer.applyCameras();
        }
        SoundEffect.tickSounds();
        TargetManager.update();
        if (currentScreen != null) {
            // Runs once each time a screen becomes current: it marks the screen active and shows
            // every promo rule that is not hidden and whose priority equals the screen's
            // frameCount, dismissing each rule before its dialog opens.
            if (!currentScreen.active) {
                currentScreen.active = true;
                ArrayList<PromoRule> rules = Analytics.promoRules;
                // Returning here ends the whole tick, so neither the children nor the screen
                // update on the activation tick when no promo rules are loaded.
                if (rules == null) return;
                for (int i = 0; i < rules.size(); i++) {
                    PromoRule rule = rules.get(i);
                    if (!rule.shouldHide() && rule.priority == currentScreen.frameCount) {
                        rule.dismiss();
                        PlatformService.showDialogJson(999, rule.key, rule.message, rule.config, null);
                    }
                }
            }
            // Children update from last to first; the screen's own update runs only once it has no
            // children.
            for (int q = currentScreen.children.size() - 1; q >= 0; q--) {
                currentScreen.children.get(q).update();
            }
            if (currentScreen.children.size() <= 0) {
                currentScreen.update();
            }
        } else {
            Log.logLevel("Game.update:->currentCanvas null", (short) 1);
        }
    }

    @Override
    public void reloadGuardFlags() {
        // Unlike the constructor, this reload lets load exceptions propagate; a null result still
        // falls back to 17 false flags.
        guardFlags = PreferenceStore.loadGuardFlags();
        if (guardFlags == null) {
            guardFlags = new boolean[17];
        }
    }

    public void paintFrame(PolygonSpriteBatch g) {
        if (currentScreen != null) {
            lastPaintTime = PlatformService.now();
            // The screen draws first and its children follow in list order, so later children are
            // drawn over earlier ones.
            currentScreen.renderScreen(g);
            // A failure in a child or an overlay skips the rest of this block, but drawLock below
            // still runs.
            try {
                for (int i = 0; i < currentScreen.children.size(); i++) {
                    currentScreen.children.get(i).renderScreen(g);
                }
                // Ad and purchase overlays are not drawn in debug mode or while skipIntro is set.
                if (!GameMain.debugMode && !GameMain.skipIntro) {
                    NativeAdController.instance.draw(g);
                    DynamicIapManager.draw(g);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            TargetManager.drawLock(g);
        } else {
            Sprite.drawSpriteAt(g, backgroundImage, 0, 0);
            // Each dot state lasts 30 frames: frames 0–29 show no dots and 90–119 show three; at
            // 120, 120/30 = 4 > 3 resets the counter to 0.
            loadingFrame++;
            if (loadingFrame / 30 > 3) {
                loadingFrame = 0;
            }
            String dots = "";
            for (int i = 0; i < loadingFrame / 30; i++) {
                dots += ".";
            }
            if (loadingFont != null) {
                // Centred on the width of "Loading" alone, so the word stays in place as dots are
                // added.
                loadingFont.drawTextColored("Loading" + dots, g, screenWidth / 2 - loadingFont.measure("Loading") / 2, screenHeight / 2, 255, 255, 255, 255);
            }
        }
    }

    public void dispatchBackKey(int x, int y) {
        if (currentScreen != null) {
            currentScreen.onPointerUp(x, y);
        } else {
            Log.log("Game.onBackKey:->currentCanvas null");
        }
    }

    public void pointerReleased(int id, int x, int y) {
        if (currentScreen != null) {
            if (currentScreen.children.size() > 0) {
                for (int i = currentScreen.children.size() - 1; i >= 0; i--) {
                    currentScreen.children.get(currentScreen.children.size() - 1).onResize(id, x, y);
                }
            } else {
                currentScreen.onResize(id, x, y);
            }
        } else {
            Log.logLevel("Game.pointerReleased:->currentCanvas null", (short) 1);
        }
    }

    public boolean handlePointerPressed(int id, int x, int y) {
        try {
            // The purchase overlay sees the touch first, then the native ad; if either consumes
            // it, true is returned and the screen and UUID seed never see it.
            if (!GameMain.skipIntro && DynamicIapManager.handleTouch(x, y)) {
                return true;
            }
            if (!GameMain.skipIntro && NativeAdController.instance.handleTouch(x, y)) {
                return true;
            }
        } catch (Exception e) {
        }
        if (currentScreen != null) {
            if (currentScreen.children.size() > 0) {
                for (int i = currentScreen.children.size() - 1; i >= 0; i--) {
                    currentScreen.children.get(currentScreen.children.size() - 1).onScroll(id, x, y);
                }
            } else {
                currentScreen.onScroll(id, x, y);
            }
        } else {
            Log.logLevel("Game.pointerPressed:->currentCanvas null", (short) 1);
        }
        // Appends x, then y, as decimal text.
        collectUuidSeed(x, y);
        return false;
    }

    public void handleKeyReleased(int keyCode) {
        if (currentScreen != null) {
            // TargetManager.onKeyPressed runs before the screen's onKeyUp.
            TargetManager.onKeyPressed(keyCode);
            currentScreen.onKeyUp(keyCode);
            // For these codes the release is replayed at the last touch point through
            // onPointerReleased, so the bounds check and the guard flag apply.
            if (keyCode == 23 || keyCode == 108 || keyCode == 118 || keyCode == 150 || keyCode == 156) {
                onPointerReleased(0, (int) touch.x, (int) touch.y);
            }
        } else {
            Log.logLevel("Game.keyReleased:->currentCanvas null", (short) 1);
        }
    }

    public void handleKeyPressed(int keyCode) {
        if (currentScreen != null) {
            currentScreen.onKeyDown(keyCode);
            TargetManager.onKeyReleased(keyCode);
            // Replaying through onPointerPressed also appends the touch coordinates to the UUID
            // seed.
            if (keyCode == 23 || keyCode == 108 || keyCode == 118) {
                onPointerPressed(0, (int) touch.x, (int) touch.y);
            } else if (keyCode == 123 || keyCode == 179) {
                if (currentScreen.children.size() > 0) {
                    for (int i = currentScreen.children.size() - 1; i >= 0; i--) {
                        currentScreen.children.get(currentScreen.children.size() - 1).onLeave();
                    }
                } else {
                    currentScreen.onLeave();
                }
            } else if (keyCode == 150 || keyCode == 156) {
                onPointerPressed(0, (int) touch.x, (int) touch.y);
            }
        } else {
            Log.logLevel("Game.keyPressed:->currentCanvas null", (short) 1);
        }
        // Appends the key code twice, so 23 adds "2323", even when no screen is set.
        collectUuidSeed(keyCode, keyCode);
    }

    public void handlePointerDragged(int id, int x, int y) {
        if (currentScreen != null) {
            currentScreen.onPointerMove(id, x, y);
        } else {
            Log.logLevel("Game.pointerDragged:->currentCanvas null", (short) 1);
        }
    }

    public void handleSwipe(int x, int y) {
        if (currentScreen != null) {
            currentScreen.onPointerDown(x, y);
        } else {
            Log.logLevel("Game.handleSwipe:->currentCanvas null", (short) 1);
        }
    }

    // Builds the UUID seed from the first inputs until it is long enough to be saved
    public void collectUuidSeed(int x, int y) {
        if (!uuidSaved) {
            uuidSeed = uuidSeed + x + y;
        }
        // Starting from an empty seed, presses at (120,45) and (300,200) give "12045300200", which
        // is 11 characters; key 23 then adds "2323" for 15 > 13, and saveUuid runs.
        if (!uuidSaved && uuidSeed.length() > 13) {
            saveUuid();
        }
    }
}
