/*
 * Drives the libGDX application: a staged start-up spread over the first render calls, a fixed 16
 * ms update step with a clamp for long gaps, world-then-UI drawing, and translation of keys and
 * touches into action codes sent to GameManager. Render is the hub: it runs init stages until
 * stage 6, then steps update, draws, flushes AppStorage and hands queued tasks to a single worker
 * thread. Static flags are shared with other classes, and loopActive hands updates to
 * GameLoopThread. keyDown, the touch handlers and renderFrame use game without a null check, so
 * they rely on initGame having run.
 */
package app.core;

import app.consent.analytics.Analytics;
import app.game.GameScreen;
import app.game.GameMain;
import app.game.TargetManager;
import app.nativead.ButtonDialog;
import app.nativead.GameManager;
import app.nativead.StaticReset;
import app.nativead.ViewportManager;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public class GameApp extends ApplicationAdapter implements InputProcessor {
    /**
     * When set while loopActive is false, update pauses the game once and renderFrame draws only
     * the wait screen.
     */
    public static boolean loadingScreen = false;
    public static float[] floatBuffer = new float[3];
    /**
     * Keeps that pause to a single call per loading period; resetFlags clears both flags.
     */
    public static boolean loadingDone = false;
    /**
     * Tasks queued by postToMainThread, guarded by the list's own monitor; render drains them each
     * frame.
     */
    public static final ArrayList<Runnable> mainThreadTasks = new ArrayList<>();
    public static boolean initialized = false;
    public static GameApp instance = null;
    /**
     * Id of the thread that ran initGame, recorded during init stage 3.
     */
    public static long mainThreadId = 0;
    public static boolean rateDialogShown = false;
    public static boolean rateRequested = false;
    public static boolean dialogPending = false;
    public static boolean started = false;
    /**
     * Each actionCodeN field holds the value N, set in the constructor; keyDown and keyUp pass
     * them to the game as action codes.
     */
    public final int actionCode10;
    public final int actionCode101;
    public final int actionCode102;
    public final int actionCode103;
    public final int actionCode104;
    public final int actionCode105;
    public final int actionCode106;
    public final int actionCode107;
    public final int actionCode108;
    public final int actionCode109;
    public final int actionCode110;
    public final int actionCode111;
    public final int actionCode112;
    public final int actionCode113;
    public final int actionCode114;
    public final int actionCode115;
    public final int actionCode116;
    public final int actionCode117;
    public final int actionCode151;
    public final int actionCode152;
    public final int actionCode153;
    public final int actionCode154;
    public final int actionCode155;
    public final int actionCode6;
    public int dialogId;
    public long fpsWindowStart = 0;
    public boolean fpsVisible = false;
    public boolean headless = false;
    public int height;
    public int initStage;
    public PolygonSpriteBatch batch;
    /**
     * May stay null; every use in this class checks for null first.
     */
    public TouchTracker painter;
    public SkeletonRenderer playCanvas;
    public Random random = new Random();
    /**
     * True while GameLoopThread drives updates; update then skips its own updateSafely call, and
     * the thread clears it once GameScreen leaves state 201.
     */
    public boolean loopActive = false;
    /**
     * Timestamp of the last stepped frame; starting at 0 makes the first elapsed value huge, which
     * render clamps to one step.
     */
    public long lastTime;
    public boolean paused = false;
    public boolean muted = false;
    public boolean processing = false;
    public boolean pendingClear = false;
    /**
     * Single worker, so task batches from render run one at a time in submission order.
     */
    public ExecutorService threadPool = Executors.newSingleThreadExecutor();
    /**
     * Scratch vector reused by all three touch handlers for unprojection.
     */
    public Vector2 touchPoint = new Vector2();
    public final int stepMillis = 16;
    /**
     * Milliseconds of game time owed to update; render consumes it in 16 ms steps.
     */
    public long accumulator;
    public int selectedIndex = -1;
    public Runnable[] dialogActions = null;
    /**
     * Key codes currently held, so further keyDown events for a held key are ignored until keyUp
     * removes it.
     */
    public ItemList<Integer> activeKeys = new ItemList<>();
    /**
     * References to the cameras' combined matrices, which libGDX cameras update in place, so they
     * stay current after viewport updates.
     */
    public Matrix4 worldMatrix;
    public Matrix4 uiMatrix;
    public int fps;
    public int frameAccum;
    public int frameSamples;
    public long lastFrameTime;
    public GameManager game;
    public PlatformBridge platform;
    public int width;

    public GameApp(PlatformBridge platform) {
        actionCode6 = 6;
        actionCode10 = 10;
        actionCode101 = 101;
        actionCode102 = 102;
        actionCode103 = 103;
        actionCode104 = 104;
        actionCode105 = 105;
        actionCode106 = 106;
        actionCode107 = 107;
        actionCode108 = 108;
        actionCode109 = 109;
        actionCode110 = 110;
        actionCode111 = 111;
        actionCode112 = 112;
        actionCode113 = 113;
        actionCode114 = 114;
        actionCode115 = 115;
        actionCode116 = 116;
        actionCode117 = 117;
        actionCode151 = 151;
        actionCode152 = 152;
        actionCode153 = 153;
        actionCode154 = 154;
        actionCode155 = 155;
        // keyDown reaches the platform through this static handle.
        instance = this;
        this.platform = platform;
    }

    public static void resetFlags() {
        loadingScreen = false;
        loadingDone = false;
    }

    @Override
    public void create() {
    }

    @Override
    public void render() {
        // Until init stage 6 each frame only advances start-up and draws nothing.
        if (runInitStages()) {
            return;
        }
        platform.clearCache();
        long currentTimeMillis = System.currentTimeMillis();
        long previous = this.lastTime;
        long elapsed;
        // wait until at least one step has passed since the previous frame
        while (true) {
            // Busy-waits, re-reading the clock, until 16 ms have passed since the last stepped
            // frame, so stepped frames never run closer than one step.
            elapsed = currentTimeMillis - previous;
            if (elapsed >= 16) {
                break;
            }
            currentTimeMillis = System.currentTimeMillis();
            previous = this.lastTime;
        }
        this.lastTime = currentTimeMillis;
        // Gaps over 80 ms count as a single 16 ms step, so after a stall the game advances one
        // update instead of catching up; a 500 ms pause adds just 16.
        long step = elapsed > 80 ? 16 : elapsed;
        this.accumulator += step;
        // Fixed-step loop: each update consumes 16 ms, and a remainder of 4 ms or less is dropped.
        // Elapsed 37 from zero: 37, update, 21, update, 5 kept. Elapsed 20: 20, update, 4 dropped
        // to 0.
        while (this.accumulator >= 16) {
            update();
            this.accumulator -= 16;
            this.accumulator = this.accumulator > 4 ? this.accumulator : 0;
        }
        renderFrame();
        // Writes pending storage changes once per frame, after drawing.
        if (AppStorage.dirty) {
            AppStorage.clearAndFlush();
        }
        // Queued tasks are handed off only while GameMain.soundEnabled is set; otherwise they stay
        // queued.
        if (GameMain.soundEnabled && mainThreadTasks.size() > 0) {
            ArrayList<Runnable> tasks;
            // Copy and clear under the lock so postToMainThread can keep adding while the batch
            // runs on the worker thread rather than the render thread.
            synchronized (mainThreadTasks) {
                tasks = new ArrayList<>(mainThreadTasks);
                mainThreadTasks.clear();
            }
            threadPool.submit(new RunnableBatch(this, tasks));
        }
    }

    @Override
    public void resize(int width, int height) {
        // Viewports exist only after initGame creates GameManager; the size is stored either way.
        // The third argument centres each camera.
        if (game != null) {
            GameManager.timer.worldViewport.update(width, height, true);
            GameManager.timer.uiViewport.update(width, height, true);
        }
        this.width = width;
        this.height = height;
    }

    public void update() {
        // During loading without the background loop, the game is paused on the first update and
        // later updates do nothing.
        if (loadingScreen && !loopActive) {
            if (!loadingDone) {
                game.pauseSafely();
                loadingDone = true;
            }
            return;
        }
        // Skipped while GameLoopThread is running updates itself.
        if (!loopActive) {
            game.updateSafely();
        }
        if (painter != null) {
            painter.checkGestures();
        }
    }

    /**
     * Releases analytics and drops the current screen, then waits 250 ms before asking libGDX to
     * exit.
     */
    public void exitApp() {
        Analytics.release();
        GameManager.currentScreen = null;
        Log.log("Exiting the app successfully");
        PlatformService.sleepMillis(250);
        Gdx.app.exit();
    }

    /**
     * Runs once from init stage 3 on the render thread. StaticReset runs before GameManager is
     * built, and the matrices are read from GameManager.timer only after that construction.
     */
    public final void initGame() {
        mainThreadId = Thread.currentThread().getId();
        started = true;
        Gdx.input.setInputProcessor(this);
        batch = new PolygonSpriteBatch();
        playCanvas = new SkeletonRenderer();
        // Spine skeletons are drawn with straight, not premultiplied, alpha.
        playCanvas.setPremultipliedAlpha(false);
        StaticReset.resetAll();
        game = new GameManager();
        ViewportManager timer = GameManager.timer;
        worldMatrix = timer.worldCamera.combined;
        uiMatrix = timer.uiCamera.combined;
        game.resetGame();
    }

    // stages 2 and 4 wait without advancing
    public final boolean runInitStages() {
        // Returns true while start-up is unfinished, so render skips the frame. Stage 0 only skips
        // a frame; 1 resets the platform; 2 holds until initStage is changed from outside; 3 runs
        // initGame and moves straight to 5, staying at 4 only if initGame throws; 5 applies the
        // current window size and sets initialized.
        int stage = initStage;
        if (stage >= 6) {
            return false;
        }
        if (stage == 0) {
            initStage = stage + 1;
        } else if (stage == 1) {
            initStage = stage + 1;
            platform.reset();
        } else if (stage == 2 || stage == 4) {
            return true;
        } else if (stage == 3) {
            initStage = stage + 1;
            initGame();
            initStage++;
        } else if (stage == 5) {
            initStage = stage + 1;
            resize(Gdx.app.getGraphics().getWidth(), Gdx.app.getGraphics().getHeight());
            initialized = true;
        } else {
            return false;
        }
        return true;
    }

    public void updateTaskManager() {
        // Forwards to the current screen's home-press tracking when a screen exists.
        if (GameManager.currentScreen != null) {
            GameManager.currentScreen.trackHomePressed();
        }
    }

    /**
     * Counts launches in AppStorage on every call and decides whether to request the rate dialog,
     * at most once per run through rateDialogShown; any stored rateApp value blocks it for good.
     */
    public boolean checkRateApp() {
        try {
            int launchCount = 1;
            // First call stores 1; later calls parse, add one and save, so stored "2" becomes 3.
            // An unparsable value throws into the catch and returns false without updating.
            if (AppStorage.getString("launchCount") != null) {
                int count = Integer.parseInt(AppStorage.getString("launchCount")) + 1;
                AppStorage.saveString("launchCount", "" + count);
                launchCount = count;
            } else {
                AppStorage.saveString("launchCount", "" + 1);
            }
            Log.log("rate my app LaunchCount = " + launchCount);
            // With skipToGame set, needs ads removed, launch 3 or later and worldNumber above 0;
            // otherwise launch 2 or later and worldNumber above 1. isAdsRemoved is evaluated first
            // and can itself disable ads.
            if (GameMain.skipToGame) {
                if (IapManager.isAdsRemoved() && !rateDialogShown && launchCount > 2 && GameScreen.worldNumber > 0 && AppStorage.getStringOr("rateApp", "NA").equals("NA")) {
                    Log.log("rateMeApp");
                    rateRequested = true;
                    rateDialogShown = true;
                    return true;
                }
            } else if (!rateDialogShown && launchCount > 1 && GameScreen.worldNumber > 1 && AppStorage.getStringOr("rateApp", "NA").equals("NA")) {
                Log.log("rateMeApp");
                rateRequested = true;
                rateDialogShown = true;
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void showMenu() {
        platform.flush();
    }

    public void startLoadingThread() {
        loopActive = true;
        new GameLoopThread(this).start();
    }

    public void hideAds() {
        platform.stopAll();
    }

    @Override
    public void pause() {
        paused = true;
        if (game != null) {
            game.pauseSafely();
        }
    }

    @Override
    public void resume() {
        paused = false;
        if (game != null) {
            game.resumeSafely();
        }
    }

    public void renderFrame() {
        if (loadingScreen && !loopActive) {
            batch.begin();
            // Draws an opaque black rectangle over the 800x480 design area, then white text
            // centred by subtracting half its measured width and half the font height from the
            // centre.
            Sprite.drawSpriteDefault(batch, 0.0f, 0.0f, (float) getDesignWidth(), (float) getDesignHeight(), 0, 0, 0, 255);
            Sprite.drawTextAt(batch, "Please wait...", (float) ((getDesignWidth() / 2) - (Sprite.measureWidth("Please wait...") / 2)), (float) ((getDesignHeight() / 2) - (Sprite.fontHeight() / 2)), 255, 255, 255, 255);
            batch.end();
            return;
        }
        batch.begin();
        // World layer first, then the UI layer and FPS overlay in the UI projection, all within
        // one batch.
        batch.setProjectionMatrix(worldMatrix);
        game.paintSafely(batch, 0.0f);
        batch.setProjectionMatrix(uiMatrix);
        game.paintGui(batch);
        drawFps(batch);
        batch.end();
    }

    /**
     * Selection 0 on dialog 115 pauses the platform and stores rateApp as rated, which stops
     * checkRateApp from asking again; all other results go to the game.
     */
    public void handleRateResult(int selection, int id) {
        GameScreen.isFirstLaunch = false;
        if (id == 115 && selection == 0) {
            platform.pause();
            AppStorage.saveString("rateApp", "rated");
        } else {
            game.onUserSelection(selection, id);
        }
    }

    // maps key codes to game action codes
    @Override
    public boolean keyDown(int keycode) {
        // A key already held returns at once, so each hold sends at most one press.
        if (activeKeys.contains(Integer.valueOf(keycode))) {
            return true;
        }
        activeKeys.add(Integer.valueOf(keycode));
        try {
            // Refresh failures are printed and key handling continues.
            TargetManager.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // libGDX codes 4, 24 and 25 (back, volume up, volume down) leave pendingSave alone; any
        // other key clears it, while touchDown sets it.
        if (!(keycode == 4 || keycode == 24 || keycode == 25)) {
            GameManager.pendingSave = false;
        }
        // Arrow keys 19 to 22, several letter keys and digit keys 7 to 16 each map to one action
        // code.
        if (keycode == 21) {
            game.onKeyPressed(actionCode116);
        } else if (keycode == 22) {
            game.onKeyPressed(actionCode117);
        } else if (keycode == 19) {
            game.onKeyPressed(114);
        } else if (keycode == 20) {
            game.onKeyPressed(actionCode115);
        } else if (keycode == 29) {
            game.onKeyPressed(150);
        } else if (keycode == 47) {
            game.onKeyPressed(actionCode151);
        } else if (keycode == 32) {
            game.onKeyPressed(actionCode152);
        } else if (keycode == 51) {
            game.onKeyPressed(actionCode153);
        } else if (keycode == 38) {
            game.onKeyPressed(actionCode154);
        } else if (keycode == 39) {
            game.onKeyPressed(actionCode155);
        } else if (keycode == 7) {
            game.onKeyPressed(113);
        } else if (keycode == 8) {
            game.onKeyPressed(actionCode104);
        } else if (keycode == 9) {
            game.onKeyPressed(actionCode105);
        } else if (keycode == 10) {
            game.onKeyPressed(actionCode106);
        } else if (keycode == 11) {
            game.onKeyPressed(actionCode107);
        } else if (keycode == 12) {
            game.onKeyPressed(actionCode108);
        } else if (keycode == 13) {
            game.onKeyPressed(actionCode109);
        } else if (keycode == 14) {
            game.onKeyPressed(actionCode110);
        } else if (keycode == 15) {
            game.onKeyPressed(actionCode111);
        } else if (keycode == 16) {
            game.onKeyPressed(actionCode112);
        } else if (!(keycode == 66 || keycode == 23)) {
            if (keycode != 67 && keycode != 4) {
                if (keycode == 131) {
                    game.onKeyPressed(179);
                } else if (keycode == 40) {
                    game.onKeyPressed(156);
                } else if (keycode == 33) {
                    game.onKeyPressed(157);
                } else if (keycode == 31) {
                    game.onKeyPressed(160);
                } else if (keycode == 23) {
                    game.onKeyPressed(23);
                }
            } else if (instance.platform.isConnected() || instance.platform.isMuted()) {
                game.onKeyPressed(123);
            }
        } else {
            game.onKeyPressed(118);
        }
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        try {
            // Removal failures are printed so the release is still forwarded.
            activeKeys.remove(Integer.valueOf(keycode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same mapping as keyDown except centre (23), which matches its own branch first and
        // releases as 23 although it presses as 118.
        if (keycode == 21) {
            game.onKeyReleased(actionCode116);
        } else if (keycode == 22) {
            game.onKeyReleased(actionCode117);
        } else if (keycode == 19) {
            game.onKeyReleased(114);
        } else if (keycode == 20) {
            game.onKeyReleased(actionCode115);
        } else if (keycode == 29) {
            game.onKeyReleased(150);
        } else if (keycode == 47) {
            game.onKeyReleased(actionCode151);
        } else if (keycode == 32) {
            game.onKeyReleased(actionCode152);
        } else if (keycode == 51) {
            game.onKeyReleased(actionCode153);
        } else if (keycode == 38) {
            game.onKeyReleased(actionCode154);
        } else if (keycode == 39) {
            game.onKeyReleased(actionCode155);
        } else if (keycode == 7) {
            game.onKeyReleased(113);
        } else if (keycode == 8) {
            game.onKeyReleased(actionCode104);
        } else if (keycode == 9) {
            game.onKeyReleased(actionCode105);
        } else if (keycode == 10) {
            game.onKeyReleased(actionCode106);
        } else if (keycode == 11) {
            game.onKeyReleased(actionCode107);
        } else if (keycode == 12) {
            game.onKeyReleased(actionCode108);
        } else if (keycode == 13) {
            game.onKeyReleased(actionCode109);
        } else if (keycode == 14) {
            game.onKeyReleased(actionCode110);
        } else if (keycode == 15) {
            game.onKeyReleased(actionCode111);
        } else if (keycode == 16) {
            game.onKeyReleased(actionCode112);
        } else if (keycode == 40) {
            game.onKeyReleased(156);
        } else if (keycode == 33) {
            game.onKeyReleased(157);
        } else if (keycode == 23) {
            game.onKeyReleased(23);
        } else if (!(keycode == 66 || keycode == 23)) {
            if (keycode != 67 && keycode != 4) {
                if (keycode == 131) {
                    game.onKeyReleased(179);
                } else if (keycode == 31) {
                    game.onKeyReleased(160);
                }
            } else if (instance.platform.isConnected() || instance.platform.isMuted()) {
                game.onKeyReleased(123);
            }
        } else {
            game.onKeyReleased(118);
        }
        return true;
    }

    /**
     * Each frame adds the instantaneous rate 1000 / frame time to frameAccum; once more than 1000
     * ms pass since the window began, fps becomes the average. Frames 20 ms apart add 50 each and
     * give fps 50.
     */
    public final void drawFps(PolygonSpriteBatch spriteBatch) {
        if (fpsVisible) {
            long currentTimeMillis = System.currentTimeMillis();
            frameAccum = (int) (frameAccum + 1000.0f / ((float) (currentTimeMillis - lastFrameTime)));
            frameSamples++;
            lastFrameTime = currentTimeMillis;
            if (currentTimeMillis - fpsWindowStart > 1000) {
                fps = frameAccum / frameSamples;
                frameSamples = frameAccum = 0;
                fpsWindowStart = currentTimeMillis;
            }
            Sprite.drawTextAt(spriteBatch, "fps: " + fps, 0.0f, 0.0f, 255, 0, 0, 255);
            Sprite.drawTextAt(spriteBatch, "rc: " + spriteBatch.renderCalls, 0.0f, (float) Sprite.fontHeight(), 255, 0, 0, 255);
        }
    }

    /**
     * Marks GameScreen.isFirstLaunch true until handleRateResult clears it, records the dialog id
     * and pending flag, then queues the dialog.
     */
    public void showDialog(int id, String title, String message, String[] buttons) {
        GameScreen.isFirstLaunch = true;
        dialogId = id;
        dialogPending = true;
        new ButtonDialog(id, title, message, buttons, null, null).enqueue();
    }

    public void showJsonDialog(int id, String title, String message, JSONArray items, String[] buttons) {
        new ButtonDialog(id, title, message, items, buttons).enqueue();
    }

    public void showDialogWithActions(int id, String title, String message, String[] buttons, Runnable[] actions) {
        showDialog(id, title, message, buttons);
        // Actions are stored after the dialog is queued, replacing any earlier set.
        dialogActions = actions;
    }

    public String getString(String key) {
        return platform.localize(key);
    }

    public void showMessage(String title, String message) {
        // Single-button dialog with id 1.
        showDialog(1, title, message, new String[]{"Ok"});
    }

    /**
     * Callable from any thread because adding is synchronized; tasks run later on threadPool's
     * worker once render drains the queue.
     */
    public static void postToMainThread(Runnable runnable) {
        synchronized (mainThreadTasks) {
            mainThreadTasks.add(runnable);
        }
    }

    /**
     * Fixed 800 by 480 design size, used to lay out the loading screen.
     */
    public int getDesignHeight() {
        return 480;
    }

    public int getDesignWidth() {
        return 800;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Converts screen pixels to UI-viewport coordinates, truncated to int, before passing them
        // on; pendingSave is set on every press.
        Viewport viewport = GameManager.timer.uiViewport;
        touchPoint.set(screenX, screenY);
        viewport.unproject(touchPoint);
        int x = (int) touchPoint.x;
        int y = (int) touchPoint.y;
        GameManager.pendingSave = true;
        game.onPointerPressed(pointer, x, y);
        if (painter != null) {
            // Pending gesture state for this pointer is cleared before its first sample is
            // recorded.
            painter.clearPending(pointer);
            painter.recordSample(pointer, x, y);
        }
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Viewport viewport = GameManager.timer.uiViewport;
        touchPoint.set(screenX, screenY);
        viewport.unproject(touchPoint);
        int x = (int) touchPoint.x;
        int y = (int) touchPoint.y;
        game.onPointerReleased(pointer, x, y);
        if (painter != null) {
            // Final sample is recorded before the pointer's tracking is reset.
            painter.recordSample(pointer, x, y);
            painter.reset(pointer);
        }
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Viewport viewport = GameManager.timer.uiViewport;
        touchPoint.set(screenX, screenY);
        viewport.unproject(touchPoint);
        int x = (int) touchPoint.x;
        int y = (int) touchPoint.y;
        game.onPointerDragged(pointer, x, y);
        if (painter != null) {
            painter.recordSample(pointer, x, y);
        }
        return true;
    }

    @Override
    public boolean keyTyped(char c) {
        // Typed characters, scrolling and mouse moves are left unhandled and report false.
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }
}
