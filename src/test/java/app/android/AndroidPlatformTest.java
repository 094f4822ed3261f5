package app.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.core.AppStorage;
import app.game.GameMain;
import app.game.MainMenu;
import app.game.MenuNavigationTest;
import app.nativead.GameManager;

import com.taltavik.newgameproject.android.AndroidLauncher;
import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
/**
 * The boots below run behind the licence watcher, which has ended the app by then (no check passes
 * here); the host keeps drawing frames.
 */
public class AndroidPlatformTest {

    /** The settings' message button sends the feedback e-mail when its animation ends. */
    @Test
    public void messageButtonStartsFeedbackMail() {
        GameHost host = MenuNavigationTest.boot();
        int[] message = MenuNavigationTest.find(((MainMenu) GameManager.currentScreen).moreButtonMap, "messegebox");
        host.tap(message[0], message[1]);
        // The mail starts only when the button's animation ends; 90 frames give it time.
        host.frames(90);
        Intent mail = shadowOf(host.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("plain/text", mail.getType());
        assertArrayEquals(new String[] {"support@studio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("New Game Project v0 Android Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Answering the rate dialog (115) with its first button opens the store page and remembers it;
     * with GameMain.adLoading the Amazon store's page. Nothing in the tree shows dialog 115 yet.
     */
    @Test
    public void rateAnswerOpensStorePage() {
        GameHost host = new GameHost();
        for (int i = 0; i < 100 && host.launcher.game.game == null; i++) {
            host.frame();
        }
        host.launcher.game.handleRateResult(0, 115);
        assertEquals("market://details?id=com.taltavik.newgameproject",
                shadowOf(host.launcher).getNextStartedActivity().getDataString());
        assertEquals("rated", AppStorage.getString("rateApp"));
        GameMain.adLoading = true;
        try {
            // adLoading is static, so it is reset in finally; otherwise later tests in this
            // process would get the Amazon page.
            host.launcher.game.handleRateResult(0, 115);
        } finally {
            GameMain.adLoading = false;
        }
        assertEquals("amzn://apps/android?p=com.taltavik.newgameproject",
                shadowOf(host.launcher).getNextStartedActivity().getDataString());
    }

    /** The text prompt blocks its caller until OK: it gives at most 15 typed characters, blank gives null. */
    @Test
    public void textPromptReturnsTypedTextOrNull() throws Exception {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // Nineteen letters typed, and only the first 15 come back.
        assertEquals("ABCDEFGHIJKLMNO", prompt(launcher, "ABCDEFGHIJKLMNOPQRS"));
        assertNull(prompt(launcher, "   "));
    }

    private static String prompt(AndroidLauncher launcher, String typed) throws Exception {
        // This value stays only if the caller has not returned within the join below; it tells a
        // prompt still blocked from one that gave null.
        String[] answer = {"unanswered"};
        // The prompt blocks its caller until OK, so it runs off the test thread, which keeps
        // idling the main looper to show and answer the dialog.
        Thread caller = new Thread(() -> answer[0] = launcher.platform.localize("Your name?"));
        caller.start();
        AlertDialog shown = null;
        // Polls for up to 200 × 10 ms, about 2 s, until the dialog is on screen.
        for (int i = 0; i < 200 && (shown == null || !shown.isShowing()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            shown = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals("Your name?", shadowOf(shown).getMessage());
        ((EditText) shadowOf(shown).getView()).setText(typed);
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        caller.join(2000);
        return answer[0];
    }
}
