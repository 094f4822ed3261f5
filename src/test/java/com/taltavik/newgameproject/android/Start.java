/*
 * Runs play as a JUnit test, so that it executes inside Robolectric's sandbox. It restores the
 * saved preferences and starts the two servers, publishing their URLs. It loads the command-line
 * values into f_2.server, then builds a first-start GameHost. From then on it loops over stdin,
 * applying each command, calling settle, and printing describe's view. Order matters: the
 * preferences are copied in before the host builds the launcher, and copied back only after
 * pending writes finish, even on failure.
 */
package com.taltavik.newgameproject.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.QueuedWork;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.consent.AgeConsentDialog;
import app.consent.ads.AdSettings;
import app.game.GameScreen;
import app.game.HighScoreScreen;
import app.game.PlayerWallet;
import app.nativead.ButtonDialog;
import app.nativead.GameManager;
import app.nativead.Screen;
import app.zenvadex.GpgsManager;

import c.g.e.p.f_2;

import example.ads.HouseAdServer;
import example.scores.ScoreServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: the launcher under Robolectric, Android's host here, driven by typed commands;
 * after each it prints what the player sees. The device's storage (the app's preferences) is kept in
 * target/device between starts; the house-ad and score server stand-ins run on this machine's
 * loopback; the start's KEY=VALUE arguments are the remote config's values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class Start {

    /**
     * The arguments, one KEY=VALUE per element, are joined with newlines into one property that
     * play splits apart again.
     */
    public static void main(String[] args) {
        // the sandbox loads its own copy of this class: the arguments go through a system property
        System.setProperty("start.remote", String.join("\n", args));
        // Request.method runs only play, and through the class's RunWith, so it runs in the
        // Robolectric sandbox rather than on the plain JVM.
        Result result = new JUnitCore().run(Request.method(Start.class, "play"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when play passed. The trace of each failure has already been
        // printed to stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws IOException {
        // This is the sandboxed app's own data directory, where Android keeps shared preferences.
        // The target/device path is relative to the working directory.
        File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
        File device = new File("target/device/shared_prefs");
        // On a first start target/device does not exist. listFiles then returns null, nothing is
        // copied, and copy still creates the destination directory.
        copy(device, prefs);
        HouseAdServer ads = new HouseAdServer();
        // Both server URLs are set before the host is built, so they are in place before the
        // launcher starts the game.
        AdSettings.serverUrl = ads.url;
        ScoreServer scores = ScoreServer.start(0);
        HighScoreScreen.serverUrl = scores.url;
        // Each line is split at its first '=', so "a=b=c" gives key "a" and value "b=c". Lines
        // with no '=' are skipped, including the single empty line produced when there were no
        // arguments or the property is unset.
        for (String pair : System.getProperty("start.remote", "").split("\n")) {
            if (pair.contains("=")) {
                f_2.server.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        try {
            // With false, the constructor writes no age. The age gate therefore asks only if the
            // preferences copied in from target/device hold none.
            run(new GameHost(false), new BufferedReader(new InputStreamReader(System.in)), System.out);
        } finally {
            // Waits for preference writes still queued by apply, so the files copied back below
            // include the session's last changes.
            QueuedWork.waitToFinish();
            copy(prefs, device);
            ads.stop();
            scores.stop();
        }
    }

    /**
     * Copies only the files directly inside from, replacing same-named ones in to. Files present
     * only in to are kept. A missing from copies nothing.
     */
    private static void copy(File from, File to) throws IOException {
        File[] files = from.listFiles();
        to.mkdirs();
        for (int i = 0; files != null && i < files.length; i++) {
            Files.copy(files[i].toPath(), new File(to, files[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Reads commands until quit or the end of the input, printing the state after each. */
    public static void run(GameHost host, BufferedReader in, PrintStream out) throws IOException {
        // The starting state is printed once before any command is read.
        out.println(describe(host));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // The line is trimmed and split on runs of whitespace. An empty line gives a single
            // empty word, which falls through to the usage line. For example, "tap 400 240" calls
            // host.tap(400, 240).
            String[] word = line.trim().split("\\s+");
            if (word[0].equals("quit")) {
                return;
            } else if (word[0].equals("tap") && word.length == 3) {
                // A non-numeric argument throws NumberFormatException. That ends run and fails
                // play, whose finally block still saves the preferences and stops the servers.
                host.tap(Integer.parseInt(word[1]), Integer.parseInt(word[2]));
            } else if (word[0].equals("down") && word.length == 3) {
                host.down(Integer.parseInt(word[1]), Integer.parseInt(word[2]));
            } else if (word[0].equals("up") && word.length == 3) {
                host.up(Integer.parseInt(word[1]), Integer.parseInt(word[2]));
            } else if (word[0].equals("key") && word.length == 2) {
                host.key(Integer.parseInt(word[1]));
            } else if (word[0].equals("press") && word.length == 2) {
                host.press(Integer.parseInt(word[1]));
            } else if (word[0].equals("release") && word.length == 2) {
                host.release(Integer.parseInt(word[1]));
            } else if (word[0].equals("back")) {
                host.back();
            } else if (word[0].equals("wait") && word.length == 2) {
                host.frames(Integer.parseInt(word[1]));
            } else {
                // Any unknown word, or a known word with the wrong argument count, lands here.
                out.println("commands: tap X Y | down X Y | up X Y | key CODE | press CODE | release CODE | back | wait N | quit");
                // Skipping ahead means a bad command runs no frames, settles nothing, and prints
                // no state.
                continue;
            }
            // settle runs after every valid command, so activities the command started are open
            // before the state is described.
            List<Intent> intents = host.settle();
            StringBuilder seen = new StringBuilder(describe(host));
            for (Intent intent : intents) {
                // Each intent started since the last command is listed, indented, under the state
                // it produced.
                seen.append("\n  starts ").append(started(intent));
            }
            out.println(seen);
        }
    }

    /** The game's line, then what Android shows over it, a line each. */
    static String describe(GameHost host) {
        // The screen name is always the first word, followed by a space. LauncherBootTest relies
        // on this by splitting on the space.
        StringBuilder out = new StringBuilder(host.screenName());
        out.append(" | fruits ").append(PlayerWallet.getFruitCount());
        out.append(" | world ").append(GameScreen.worldNumber).append(" level ").append(GameScreen.levelNumber);
        // The Play Games part appears only while an account is set.
        if (GpgsManager.getAccount() != null) {
            out.append(" | Play Games ").append(GpgsManager.getAccount().email);
        }
        // The level state and lives appear only while a GameScreen is current.
        if (GameManager.currentScreen instanceof GameScreen) {
            out.append(" | ").append(levelState(GameScreen.state)).append(" | lives ").append(GameScreen.lives);
        }
        Screen screen = GameManager.currentScreen;
        if (screen instanceof HighScoreScreen) {
            HighScoreScreen table = (HighScoreScreen) screen;
            // Shows the rank and first entry once the scores are shown. Otherwise it shows Retry
            // if retry is enabled, else "loading".
            out.append(table.showScores ? " | rank " + table.playerRank + " | first " + table.names[0] + " " + table.scores[0]
                    : table.retryEnabled ? " | Retry" : " | loading");
        }
        if (screen != null) {
            for (int i = 0; i < screen.children.size(); i++) {
                if (screen.children.get(i) instanceof ButtonDialog) {
                    ButtonDialog dialog = (ButtonDialog) screen.children.get(i);
                    StringBuilder title = new StringBuilder();
                    // A multi-line title is joined with single spaces. A null title gives empty
                    // quotes.
                    for (int line = 0; dialog.titleText != null && line < dialog.titleText.glyphs.length; line++) {
                        title.append(line > 0 ? " " : "").append(dialog.titleText.glyphs[line].text);
                    }
                    out.append(" | dialog \"").append(title).append("\"");
                    if (dialog.buttonLabels != null) {
                        out.append(" buttons ").append(String.join(", ", dialog.buttonLabels));
                    }
                }
            }
        }
        // Each of Android's lines goes on its own line, indented two spaces under the game's line.
        for (String line : android(host)) {
            out.append("\n  ").append(line);
        }
        return out.toString();
    }

    /** The level screen's state in words. */
    static String levelState(int state) {
        // Codes without a case are printed raw. For example, 210 prints "state 210".
        switch (state) {
            case 201: return "loading";
            case 202: return "entering";
            case 203: return "playing";
            case 204: return "paused";
            case 205: return "game over";
            case 206: return "walking out";
            case 207: return "cleared";
            case 208: return "died";
            case 209: return "booster choice";
            case 220: return "prompt";
            case 223: return "continue offer";
            default: return "state " + state;
        }
    }

    /**
     * Static, so each toast is printed once, on the first describe after it appears, and not again
     * while it stays the latest.
     */
    private static Toast lastToast;

    /** What Android shows over the game: the age gate, a web view, an activity on top, a dialog, a new toast. */
    static List<String> android(GameHost host) {
        List<String> lines = new ArrayList<>();
        AgeConsentDialog gate = AgeConsentDialog.instance;
        // The gate is listed only while its container is attached to a parent, that is, while it
        // is in a view hierarchy.
        if (gate != null && gate.container != null && gate.container.getParent() != null) {
            // The picker's text is the entry of ageRanges at the picker's current value, used as
            // an index.
            lines.add("age gate \"" + gate.title.getText() + "\" | picker \"" + gate.ageRanges[gate.picker.getValue()]
                    + "\" at " + where(gate.picker) + " | button \"" + gate.confirmButton.getText() + "\" at "
                    + where(gate.confirmButton) + (gate.confirmButton.isEnabled() ? "" : " (off)"));
        }
        WebView page = host.webView();
        if (page != null) {
            lines.add("web view \"" + shadowOf(page).getLastLoadedUrl() + "\" at " + where(page) + ", " + page.getWidth() + "x" + page.getHeight());
        }
        // An activity line appears only when something is open over the launcher. It lists that
        // activity's clickable views with their centres.
        if (host.top() != host.launcher) {
            lines.add("activity " + host.top().getClass().getSimpleName() + clickable(host.top().getWindow().getDecorView()));
        }
        Dialog dialog = GameHost.dialog();
        // Only AlertDialogs get a line. Other showing dialogs are not described here.
        if (dialog instanceof AlertDialog) {
            StringBuilder buttons = new StringBuilder();
            // Buttons are listed in the order positive, neutral, negative. Missing or hidden ones
            // are skipped.
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
                Button button = ((AlertDialog) dialog).getButton(which);
                if (button != null && button.getVisibility() == View.VISIBLE) {
                    buttons.append(" | button \"").append(button.getText()).append("\" at ").append(where(button));
                }
            }
            lines.add("alert \"" + shadowOf((AlertDialog) dialog).getMessage() + "\"" + buttons);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            lines.add("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        return lines;
    }

    /** The clickable views under the view, with their text and where their centre is on the screen. */
    private static String clickable(View view) {
        StringBuilder out = new StringBuilder();
        // A clickable view is listed and its children are still searched. Nested clickables
        // therefore all appear, in depth-first order.
        if (view.isClickable() && view.isShown()) {
            out.append(" | ").append(view.getClass().getSimpleName());
            if (view instanceof TextView) {
                out.append(" \"").append(((TextView) view).getText()).append("\"");
            }
            out.append(" at ").append(where(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(clickable(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * The centre is the screen position plus half the size, in integer division. For example, a
     * view at 100,50 sized 201x40 gives "200 70".
     */
    private static String where(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return (at[0] + view.getWidth() / 2) + " " + (at[1] + view.getHeight() / 2);
    }

    /** An activity or link the game started: this app's activity by its class, another's by action and data. */
    private static String started(Intent intent) {
        // A component names this app's activity by its short class name. Otherwise the action is
        // printed, followed by the data when there is any.
        StringBuilder out = new StringBuilder();
        if (intent.getComponent() != null) {
            out.append(intent.getComponent().getShortClassName());
        } else {
            out.append(intent.getAction()).append(intent.getData() != null ? " " + intent.getData() : "");
        }
        // The email and subject extras are appended when present. An array value, as the email
        // extra usually is, is joined with commas.
        for (String extra : new String[] {Intent.EXTRA_EMAIL, Intent.EXTRA_SUBJECT}) {
            Object value = intent.getExtras() == null ? null : intent.getExtras().get(extra);
            if (value != null) {
                out.append(" ").append(value instanceof String[] ? String.join(",", (String[]) value) : value);
            }
        }
        return out.toString();
    }
}
