package com.taltavik.newgameproject.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.android.AndroidPlatform;
import app.android.HomeKeyWatcher;
import app.android.LauncherCallback;
import app.consent.AppContextHolder;
import app.consent.CheckTask;
import app.consent.InitTask;
import app.consent.ResetTask;
import app.consent.StartupTask;
import app.core.GameApp;
import app.game.GameMain;
import app.keys.ControllerInputListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The launcher activity: starts the game in libGDX and the SDK beside it, and hands the activity's
 * lifecycle, results and Back key to them.
 */
public class AndroidLauncher extends AndroidApplication {
    public AndroidPlatform platform;
    public GameApp game;
    public HomeKeyWatcher homeKeyWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any view is created or set.
        super.onCreate(savedInstanceState);
        platform = new AndroidPlatform(this);
        game = new GameApp(platform);

        // The GL view is wrapped in a RelativeLayout, kept as rootLayout, so other views can be
        // added beside the game.
        View view = initializeForView(game, new AndroidApplicationConfiguration());
        platform.logObject(view);
        RelativeLayout root = new RelativeLayout(this);
        root.addView(view);
        setContentView(root);

        // Set after setContentView and before the startup thread starts, because that thread reads
        // them.
        AppContextHolder.activity = this;
        AppContextHolder.context = this;
        AppContextHolder.rootLayout = root;
        AppContextHolder.config.put("gpgs_enabled", "true");
        // the device's language: Spanish ("es") switches the game's text once translation is on
        GameMain.language = getResources().getConfiguration().getLocales().get(0).getLanguage();

        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setCallback(new LauncherCallback(this));

        // Started last, off the main thread, once the holder and the watcher are ready.
        new Thread(new StartupTask(this)).start();
    }

    /**
     * Runs on the worker thread that re-initialises the platform, before it does.
     */
    public void prepareReset() {
        // Runs synchronously on the calling thread, in this order: reset, then init, then check.
        new ResetTask().run();
        new InitTask().run();
        new CheckTask().run();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppContextHolder.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppContextHolder.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered after super.onResume and unregistered before super.onPause, so it only
        // listens while the activity is resumed.
        homeKeyWatcher.register();
        AppContextHolder.onResume(this);
    }

    @Override
    protected void onPause() {
        homeKeyWatcher.unregister();
        AppContextHolder.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        AppContextHolder.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AppContextHolder.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppContextHolder.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On a touch device Back goes to the game's screen on the GL thread, and the game decides whether
     * to leave; with a pad or remote the game's key map already takes Back (action 123).
     */
    @Override
    public void onBackPressed() {
        // super is never called, so Back never finishes the activity by itself. Back is ignored
        // while game.game is null, a pad is connected, or the platform reports muted.
        if (game.game != null && !platform.isConnected() && !platform.isMuted()) {
            // The screen is reached on the GL thread, not the UI thread that delivers Back.
            Gdx.app.postRunnable(() -> game.game.onBackKey());
        }
    }

    /**
     * The device a stick or key event comes from chooses the controllers' key mapping, by its name,
     * its sources and the stick's position (centred for a key).
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // The mapping is chosen before super dispatches the event, so this event is already read
        // with it.
        selectMapping(event.getDeviceId(), event.getSource(), event.getAxisValue(MotionEvent.AXIS_X), event.getAxisValue(MotionEvent.AXIS_Y));
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        selectMapping(event.getDeviceId(), event.getSource(), 0, 0);
        return super.dispatchKeyEvent(event);
    }

    private static void selectMapping(int deviceId, int source, float x, float y) {
        // An unknown or virtual device id gives null. The event then passes with the mapping
        // unchanged.
        InputDevice device = InputDevice.getDevice(deviceId);
        if (device != null) {
            ControllerInputListener.selectMapping(device.getName(), source, x, y);
        }
    }
}
