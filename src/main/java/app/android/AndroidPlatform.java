/*
 * Implements the game's PlatformBridge on Android. It shows dialogs and text prompts, opens a
 * feedback mail and store pages, checks input devices and network state, and maps audio asset
 * paths to durations. initialize must run before hashText or onClick: it queues creation of the
 * shared Dialog on the UI thread and starts AudioDurationLoader on a background thread to fill
 * audioDurations. The constructor's Context goes into a static field that the helper Runnables and
 * ResumeTask also read, so every instance shares it.
 */
package app.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.InputFilter;
import android.view.InputDevice;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.consent.util.PreferenceStore;
import app.core.GameApp;
import app.core.KeyedStore;
import app.core.PlatformBridge;
import app.game.GameMain;
import app.nativead.GameManager;
import app.trial.TrialManager;

public class AndroidPlatform implements PlatformBridge, View.OnClickListener {

	/**
	 * Shared by all instances and helper tasks; localize casts it to Activity and ResumeTask to
	 * AndroidLauncher, so it must be that activity.
	 */
	public static Context context;

	/**
	 * Index in buttons of the last clicked button in the shared dialog; starts at -1 before any
	 * click.
	 */
	public static int selectedIndex = -1;

	/**
	 * Must be set before onClick runs, which matches a click to its index by view id.
	 */
	public Button buttons[];

	/**
	 * Created on the UI thread by DialogCreator and dismissed by onClick.
	 */
	public static Dialog dialog;

    /**
     * Maps normalized asset paths to durations; initialize replaces it and AudioDurationLoader
     * fills it.
     */
    public KeyedStore<String, Integer> audioDurations;

    /**
     * Result of localize, written by TextInputClickListener on the UI thread.
     */
    public String inputText = "";
	public boolean inputReceived = false;

	/**
	 * Set by logObject and invalidated by clearCache through ViewRefreshTask.
	 */
	public View view;

	public AndroidPlatform(Context context) {
		AndroidPlatform.context = context;
	}

    public static void initFrom(AndroidPlatform platform, Context ctx) {
        platform.initialize(ctx);
    }

    public static View getView(AndroidPlatform platform) {
        return platform.view;
    }

    // looks up the mapped duration for a normalized asset path
    @Override
    public int hashText(String text) {
        // Normalizes the key before lookup, e.g. "\sfx\hit.ogg/" becomes "sfx/hit.ogg"; only one
        // leading and one trailing slash are removed.
        String path = text;
        path = path.replace('\\', '/');
        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        if (audioDurations.get(path) == null) {
            System.out.println(10);
        }

        return audioDurations.get(path);
    }

	@Override
	public void flush() {
		// Opens a mail composer whose subject carries the app name and version code, e.g. "Game
		// v12 Android Feedback".
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("plain/text");
		intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@studio.example"});
		intent.putExtra("android.intent.extra.SUBJECT", getAppName() + " v" + getVersionCode() + " Android Feedback");
		AndroidPlatform.context.startActivity(intent);
	}

    // true if any attached device is a joystick
    @Override
    public boolean isConnected() {
        for(int deviceId : InputDevice.getDeviceIds()) {
            if ((InputDevice.getDevice(deviceId).getSources() & 0x1000010) == 16777232) {
                return true;
            }
        }
        return false;
    }


    // d-pad source that is not a joystick
    @Override
    public boolean isFlagSet(int value) {
        return (value & 513) == 513 && (value & 0x1000010) != 16777232;
    }

    // d-pad device with a non-alphabetic keyboard; the last device listed decides
    @Override
    public boolean isMuted() {
        int[] deviceIds = InputDevice.getDeviceIds();

        for (int deviceId : deviceIds) {
            InputDevice inputDevice = InputDevice.getDevice(deviceId);
            if ((inputDevice.getSources() & 513) == 513 && inputDevice.getKeyboardType() == 1) {
                GameManager.debugMode = true;
            } else {
                GameManager.debugMode = false;
            }
        }

        return GameManager.debugMode;
    }

	@Override
	public boolean isReadyToPlay() {
		// "connectivity" is the ConnectivityManager service name; getActiveNetworkInfo returns
		// null when no network is active, which counts as not ready.
		NetworkInfo networkInfo = ((ConnectivityManager)AndroidPlatform.context.getSystemService("connectivity")).getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	@Override
	public void clearCache() {
		// View.invalidate must run on the UI thread, so the call is posted there instead of made
		// directly.
		PreferenceStore.runOnUiThread(new ViewRefreshTask(this));
	}

	@Override
	public void logObject(Object object) {
		// The object must be a View, otherwise the cast throws ClassCastException.
		view = (View)object;
	}

	@Override
	public void logError(String message, Throwable error) {
		// Any Throwable raised while reporting is caught and dropped, so a failed report does not
		// reach the caller.
		try {
			if (c.d.a.a_2.r() == null) return;
			c.d.a.a_2.a(message);
			c.d.a.a_2.a(error);
		}
		catch(Throwable ignored) {}
		
	}
	
	@Override
	public String getAppName() {
		int labelRes = AndroidPlatform.context.getApplicationInfo().labelRes;
		return AndroidPlatform.context.getString(labelRes);
	}

	@Override
	public void stopAll() {
		(new Thread(new PlatformStartTask(this))).start();
		TrialManager.readTrialDuration();
	}

	public String getVersionCode() {
		// Stays -1 if the package lookup throws, giving the string "-1".
		int versionCode = -1;

		try {
			versionCode = AndroidPlatform.context.getPackageManager().getPackageInfo(AndroidPlatform.context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}

		return "" +  versionCode;
	}

	public final void initialize(Context ctx) {
		// Posted to the UI thread, so AndroidPlatform.dialog may not be set yet when initialize
		// returns.
		PreferenceStore.runOnUiThread(new DialogCreator(this, ctx));
        // A new empty store is installed before the loader starts, and entries appear only as the
        // loader reads lines.
        audioDurations = new KeyedStore();
        (new Thread(new AudioDurationLoader(this, ctx))).start();
	}

	@Override
	public String localize(String message) {
		// Must be called off the UI thread: the dialog is posted to the UI thread and the loop
		// below waits for its button, so calling on the UI thread would keep it from ever showing.
		AlertDialog.Builder builder = new AlertDialog.Builder(AndroidPlatform.context);
		builder.setTitle("");
		builder.setMessage(message);
		EditText input = new EditText(AndroidPlatform.context);
		// Input is limited to 15 characters, and because the dialog cannot be cancelled, only Ok
		// ends the wait.
		input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		builder.setView(input);
		builder.setCancelable(false);
		// Reset before showing so a result from an earlier prompt is not returned.
		inputReceived = false;
		inputText = null;
		builder.setPositiveButton("Ok", new TextInputClickListener(this, input));
		((Activity)AndroidPlatform.context).runOnUiThread(new DialogShowTask(this, builder));

		// blocks until the dialog's button sets the result
		while(!inputReceived) {
			PreferenceStore.sleep(50);
		}

		String text = inputText;
		// A blank entry returns null, e.g. "   " gives null, while " Bob " is returned untrimmed.
		if (text != null && text.trim().equals("")) {
			return null;
		}
		return inputText;

	}

	@Override
	public void onClick(View clicked) {
		int id = clicked.getId();

		// For example, if buttons[2] has the clicked id, selectedIndex becomes 2 and the dialog
		// closes.
		for(int i = 0; i < buttons.length; ++i) {
			if (id == buttons[i].getId()) {
				selectedIndex = i;
				if (GameApp.dialogPending) {
					GameApp.dialogPending = false;
				}

				dialog.dismiss();
				return;
			}
		}

	}

	@Override
	public void pause() {
		try {
			// Opens one of two store URIs, chosen by GameMain.adLoading; any failure, such as no
			// app handling the URI, is printed and not thrown.
			if (GameMain.adLoading) {
				AndroidPlatform.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("amzn://apps/android?p=" + AndroidPlatform.context.getApplicationContext().getPackageName())));
			} else {
				AndroidPlatform.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + AndroidPlatform.context.getApplicationContext().getPackageName())));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void reset() {
		(new Thread( new ResumeTask(this))).start();
	}

	@Override
	public void resume() {
	}
}
