package com.taltavik.newgameproject.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.nativead.GameManager;
import app.nativead.Screen;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Host piece: plays the device's part for the launcher under Robolectric. It builds the launcher
 * activity, delivers the GL surface that Robolectric never creates, and drives frames and input.
 */
public class GameHost {
    public static final int WIDTH = 800;
    public static final int HEIGHT = 480;

    public final AndroidLauncher launcher;
    private final AndroidGraphics graphics;
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> {
                if (method.getName().equals("glGetString")) {
                    return "OpenGL ES 2.0";
                }
                Class<?> type = method.getReturnType();
                if (type == boolean.class) {
                    return Boolean.FALSE;
                }
                return type == int.class ? (Object) 0 : type == float.class ? (Object) 0f : null;
            });

    public GameHost() {
        // The device plays every sound file: half a second, ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        graphics = (AndroidGraphics) launcher.getGraphics();
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
    }

    private long lastFrame;

    /** One frame of the GL thread, 16 ms after the last one, then whatever the main looper has queued. */
    public void frame() {
        long wait = lastFrame + 16 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastFrame = System.currentTimeMillis();
        graphics.onDrawFrame(gl);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** A touch down and up at screen pixels, as a finger on the GL view. */
    public void tap(int x, int y) {
        long now = SystemClock.uptimeMillis();
        touch(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(2);
        touch(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(2);
    }

    private void touch(MotionEvent event) {
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** A key pressed and released: libGDX key codes are Android's. */
    public void key(int code) {
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        frames(2);
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        frames(2);
    }

    /** The class of the screen the game shows. */
    public String screenName() {
        Screen screen = GameManager.currentScreen;
        return screen == null ? "none" : screen.getClass().getSimpleName();
    }

    /** The device's Back button. */
    public void back() {
        launcher.onBackPressed();
        frames(2);
    }
}
