package com.taltavik.newgameproject.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.consent.AgeConsentDialog;
import app.consent.ads.AdSettings;
import app.consent.ads.AdsDevice;
import app.consent.util.PreferenceStore;

import example.ads.HouseAdServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start command's loop, typed commands in and what the player sees out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class StartTest {

    /**
     * Clears the static state a run leaves behind (dialog instance, stored preferences, ad server
     * url), so each test starts as a first launch.
     */
    @After
    public void endProcess() {
        AgeConsentDialog.instance = null;
        PreferenceStore.reset();
        AdSettings.serverUrl = null;
    }

    /**
     * Splits the output only at a newline followed by a non-space, so indented lines stay with the
     * screen line above them: one element per printed screen state.
     */
    private static String[] run(GameHost host, String commands) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Start.run(host, new BufferedReader(new StringReader(commands)), new PrintStream(out, true));
        return out.toString().trim().split("\n(?=\\S)");
    }

    /** A first start prints the age gate over the menu; taps on its picker and its button answer it (Back closes the sign-in screen). */
    @Test
    public void firstStartAnswersTheAgeGateWithTaps() throws IOException {
        // Back first closes the sign-in screen so the taps reach the age gate; each wait lets the
        // screen settle before the next tap.
        String[] seen = run(new GameHost(false), "wait 300\nback\ntap 400 290\nwait 30\ntap 400 290\nwait 30\ntap 400 358\nquit\n");
        assertTrue(seen[2], seen[2].endsWith("age gate \"Select your age\" | picker \"--\" at 400 236 | button \"OK\" at 400 358 (off)"));
        assertTrue(seen[6], seen[6].contains("picker \"6 - 8\""));
        assertEquals("MainMenu | fruits 200 | world 1 level 1", seen[7]);
        assertEquals("8", PreferenceStore.getString("userAge", null));
    }

    /** The menu's TV button opens the house video on top; its close button, tapped there, pays the fruits. */
    @Test
    public void tvVideoOpensOnTopAndPaysWhenClosed() throws IOException {
        HouseAdServer server = new HouseAdServer();
        AdsDevice.beforeStart(server.url);
        AdsDevice.save("unLockedLevels", "5");
        String[] seen = run(new GameHost(), "wait 400\nback\ntap 698 190\ntap 756 78\nwait 30\nquit\n");
        assertEquals("MainMenu | fruits 200 | world 1 level 1\n  activity ServerSideAdWebViewActivity | Button \"X\" at 756 78"
                + "\n  starts com.taltavik.riextensions.admanager.implementations.ServerSideAdWebViewActivity", seen[3]);
        // Fruits go from 200 to 400, so closing the video paid 200.
        assertEquals("MainMenu | fruits 400 | world 1 level 1 | dialog \"Thank You\" buttons Ok", seen[4]);
        server.stop();
    }
}
