package com.taltavik.newgameproject.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.consent.AgeConsentDialog;
import app.consent.util.PreferenceStore;
import app.core.GameApp;
import app.nativead.GameManager;
import app.nativead.Screen;
import app.zenvadex.GpgsManager;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host piece: plays the device's part for the launcher under Robolectric. It builds the launcher
 * activity, delivers the GL surface that Robolectric never creates, and drives frames (the display's
 * 16 ms, for the GL thread and Android's views alike) and input, which reaches the window on top as
 * on a device: an open dialog, else the newest activity of this app the game started, else the
 * launcher, whose views on top (the age gate) come before the game's. The launcher's web views are the
 * device's browser, which draws nothing: their pages load, and a touch on a shown one is the page's, where a tap
 * follows the page's link.
 */
public class GameHost {
    public static final int WIDTH = 800;
    public static final int HEIGHT = 480;

    public final AndroidLauncher launcher;
    private final AndroidGraphics graphics;
    /** The activities of this app that the game started and Android opened over the launcher, the newest last. */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> {
                // Reports ES 2.0 whatever name is asked for.
                if (method.getName().equals("glGetString")) {
                    return "OpenGL ES 2.0";
                }
                // Boolean queries answer false and int and float ones 0. Every other call, void or
                // object-returning, gets null.
                Class<?> type = method.getReturnType();
                if (type == boolean.class) {
                    return Boolean.FALSE;
                }
                return type == int.class ? (Object) 0 : type == float.class ? (Object) 0f : null;
            });

    /** A returning player, who answered the age gate on an earlier start. */
    public GameHost() {
        this(true);
    }

    /** With returning false, a first start: no age is stored, so the age gate asks for it. */
    public GameHost(boolean returning) {
        // a new process: neither the age gate, the preferences handle nor the Play Games account of an earlier start
        AgeConsentDialog.instance = null;
        PreferenceStore.reset();
        GpgsManager.account = null;
        SharedPreferences sdk = RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceStore.PREFS_NAME, 0);
        // A stored age is kept, so a player who answered the gate in an earlier start, and whose
        // preferences were copied back, is not asked again.
        if (returning && sdk.getString("userAge", null) == null) {
            sdk.edit().putString("userAge", "18").putString("userAgeConsent", "true").commit();
        }
        // The device plays every sound file, ready at once; an hour long, so that no end of a sound
        // (which Robolectric's player repeats for every extra start of a looping one) comes in a run.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        graphics = (AndroidGraphics) launcher.getGraphics();
        // Robolectric never creates the GL surface, so both surface callbacks are made here by
        // hand, before any frame, for an 800x480 screen.
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
    }

    private long lastFrame;

    /**
     * One frame: the GL thread's, 16 ms after the last one and 16 ms long on the game's clock however
     * long the wait was; then the main looper's 16 ms, and the display's pass over Android's views,
     * which scrolls what scrolls.
     */
    public void frame() {
        // Paces frames to wall time. If the last frame ended 5 ms ago, this sleeps 11 ms. The
        // first frame, with lastFrame 0, does not wait.
        long wait = lastFrame + 16 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller.
                Thread.currentThread().interrupt();
            }
        }
        lastFrame = System.currentTimeMillis();
        // Puts the game's previous time 16 ms back, so its frame delta is 16 ms however long the
        // sleep or the last frame took.
        GameApp.instance.lastTime = lastFrame - 16;
        graphics.onDrawFrame(gl);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // Web views are looked for only in the launcher's window.
        loadPages(launcher.getWindow().getDecorView());
        // Only the top activity and an open dialog get a scroll pass; covered windows keep still.
        computeScroll(top().getWindow().getDecorView());
        Dialog dialog = dialog();
        if (dialog != null) {
            computeScroll(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Calls computeScroll on the view and every descendant, depth first.
     */
    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                computeScroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Weak keys let web views of destroyed windows be collected. Being in the set marks a web view
     * whose first page was already loaded.
     */
    private final Set<WebView> browsing = Collections.newSetFromMap(new WeakHashMap<WebView, Boolean>());

    /**
     * Each web view's pages load from now on; the page it already asked for is loaded at once. A web view takes
     * the size it was given: its frame is the browser engine's to set, and Robolectric's web view has none.
     */
    private void loadPages(View view) {
        ViewGroup.LayoutParams size = view.getLayoutParams();
        // Only a fixed width is applied; MATCH_PARENT and WRAP_CONTENT are negative and keep
        // Robolectric's bounds.
        if (view instanceof WebView && size != null && size.width >= 0) {
            ReflectionHelpers.setField(view, "mRight", view.getLeft() + size.width);
            ReflectionHelpers.setField(view, "mBottom", view.getTop() + size.height);
        }
        // add is false for a web view already seen, so the load callbacks run once per web view.
        if (view instanceof WebView && browsing.add((WebView) view)) {
            shadowOf((WebView) view).performSuccessfulPageLoadClientCallbacks();
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            // onPageFinished is called by hand only when a URL was asked for and a client is set.
            if (url != null && shadowOf((WebView) view).getWebViewClient() != null) {
                shadowOf((WebView) view).getWebViewClient().onPageFinished((WebView) view, url);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                loadPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The launcher's web view on show, on top of the screen, or null. */
    public WebView webView() {
        for (WebView view : browsing) {
            // A web view counts only while the launcher is on top with no dialog; otherwise the
            // window above it takes the touch.
            if (view.isShown() && top() == launcher && dialog() == null) {
                return view;
            }
        }
        return null;
    }

    private WebView webViewAt(int x, int y) {
        WebView view = webView();
        int[] at = new int[2];
        if (view != null) {
            view.getLocationOnScreen(at);
        }
        // The right and bottom edges are excluded: a 300-wide view at x 100 takes x 100 to 399.
        return view != null && x >= at[0] && y >= at[1] && x < at[0] + view.getWidth() && y < at[1] + view.getHeight() ? view : null;
    }

    /** A tap on a page follows its link (the pages here have one, as wide as the page), as the browser would. */
    private static void followLink(WebView view) {
        String url = shadowOf(view).getLastLoadedUrl();
        // Asset URLs are read from the app's assets; any other URL is opened through java.net.URL.
        try (InputStream in = url.startsWith("file:///android_asset/")
                ? view.getContext().getAssets().open(url.substring("file:///android_asset/".length())) : new URL(url).openStream()) {
            // Only the first href in the page counts. If the client returns true it handles the
            // link, otherwise the web view loads it.
            Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (link.find() && !shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1))) {
                view.loadUrl(link.group(1));
            }
        } catch (IOException e) {
            // An unreadable page stops the run rather than leaving the tap without effect.
            throw new IllegalStateException("the page " + url + " can't be read", e);
        }
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** The activity on top: the newest one opened over the launcher, or the launcher. */
    public Activity top() {
        return opened.isEmpty() ? launcher : opened.get(opened.size() - 1).get();
    }

    /** The dialog showing over the activities, or null. */
    public static Dialog dialog() {
        // Only the latest dialog counts: if it was dismissed, an older one still showing is not
        // found.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A touch down and up at screen pixels, as a finger taps. */
    public void tap(int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, and the up comes 50 ms later on the event clock. The
        // two frames in between let the game see the press.
        touch(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(2);
        touch(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(2);
    }

    private long downTime;

    /** A finger put down and held at screen pixels. */
    public void down(int x, int y) {
        // Kept so that up() sends the same down time as this down event.
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(2);
    }

    /** The held finger lifted at screen pixels. */
    public void up(int x, int y) {
        touch(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        frames(2);
    }

    private void touch(MotionEvent event) {
        Dialog dialog = dialog();
        // Targets as on a device: first a shown page under the finger, then a dialog, then the top
        // activity.
        WebView page = webViewAt((int) event.getX(), (int) event.getY());
        if (page != null) {
            // Down events on a page have no effect; only the up follows its link.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                followLink(page);
            }
        } else if (dialog != null) {
            int[] at = new int[2];
            dialog.getWindow().getDecorView().getLocationOnScreen(at);
            // A dialog's window takes coordinates relative to its decor view, so the event is
            // shifted by that view's screen position.
            event.offsetLocation(-at[0], -at[1]);
            dialog.getWindow().getDecorView().dispatchTouchEvent(event);
        } else {
            top().dispatchTouchEvent(event);
        }
        // The event came from MotionEvent.obtain and goes back to its pool once dispatched.
        event.recycle();
    }

    /** A key pressed and released: libGDX key codes are Android's. */
    public void key(int code) {
        press(code);
        release(code);
    }

    /** A key pressed and held. */
    public void press(int code) {
        keyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /** A held key let go. */
    public void release(int code) {
        keyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private void keyEvent(KeyEvent event) {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.dispatchKeyEvent(event);
        } else {
            top().dispatchKeyEvent(event);
        }
        // Every key event is followed by two frames, so key() gives the game four.
        frames(2);
    }

    /** The class of the screen the game shows. */
    public String screenName() {
        Screen screen = GameManager.currentScreen;
        return screen == null ? "none" : screen.getClass().getSimpleName();
    }

    /** The device's Back button: it closes an open dialog, else goes to the activity on top. */
    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            top().onBackPressed();
        }
        frames(2);
    }

    /**
     * Android's part after the game asked for activities: the intents started since the last call,
     * oldest first. Each activity of this app is opened over the others; one that has finished is
     * closed, and what it set as its result goes back to the launcher, as on a device.
     */
    public List<Intent> settle() {
        ShadowActivity launcherShadow = shadowOf(launcher);
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        // Drains the queue of started intents. Each one is put at the front, so the list holds
        // them in the reverse of the order the shadow hands them out.
        for (ShadowActivity.IntentForResult next = launcherShadow.getNextStartedActivityForResult(); next != null;
                next = launcherShadow.getNextStartedActivityForResult()) {
            started.add(0, next);
        }
        while (launcherShadow.getNextStartedActivity() != null) {
            // the same intents, already taken above
        }
        List<Intent> intents = new ArrayList<>();
        for (ShadowActivity.IntentForResult next : started) {
            intents.add(next.intent);
            Class<? extends Activity> type = activityOf(next.intent);
            if (type != null) {
                // opened and requests grow together, so index i in one pairs with index i in the
                // other; the removals below keep them paired.
                opened.add(Robolectric.buildActivity(type, next.intent).setup());
                requests.add(next);
            }
        }
        // Walks from the newest down, so removing index i leaves the lower indexes in place.
        for (int i = opened.size() - 1; i >= 0; i--) {
            Activity activity = opened.get(i).get();
            if (activity.isFinishing()) {
                // A finished activity goes through pause, stop and destroy as it is closed.
                opened.remove(i).pause().stop().destroy();
                ShadowActivity.IntentForResult request = requests.remove(i);
                // A negative request code marks a start without a result, so nothing goes back.
                if (request.requestCode >= 0) {
                    launcherShadow.receiveResult(request.intent, shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                }
            }
        }
        return intents;
    }

    private final List<ShadowActivity.IntentForResult> requests = new ArrayList<>();

    /** The activity class of this app the intent names, or null for another app's. */
    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityOf(Intent intent) {
        // Only intents naming a component of this package count. Implicit ones, such as links or
        // mail, are another app's.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(launcher.getPackageName())) {
            return null;
        }
        try {
            // A class named in the intent that cannot be loaded is treated as another app's.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
