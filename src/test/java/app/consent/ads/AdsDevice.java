package app.consent.ads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import app.game.GameMain;
import app.nativead.ButtonDialog;
import app.nativead.GameManager;
import app.nativead.Screen;

import com.badlogic.gdx.math.Vector2;
import com.taltavik.newgameproject.R;
import com.taltavik.riextensions.admanager.implementations.ServerSideAdWebViewActivity;

import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test plumbing for the ad tests: what the device and the player bring (a saved game, a finger on
 * a drawn spot, the ad activity Android would open) and what the player reads (dialog titles).
 */
public class AdsDevice {

    /**
     * Before the launcher starts: the house-ad server to use (null for none), and no skip flags
     * left by an earlier run in this process (the game never clears them).
     */
    public static void beforeStart(String houseAdServer) {
        AdSettings.serverUrl = houseAdServer;
        // Both flags are static and left set by an earlier run in this process.
        GameMain.skipIntro = false;
        GameMain.skipToGame = false;
    }

    /** A value of the game's saved preferences, as a returning player has it before the start. */
    public static void save(String key, String value) {
        Context context = RuntimeEnvironment.getApplication();
        // An app name "A B" gives the file "com.gamestudio.A_B".
        String file = "com.gamestudio." + context.getString(R.string.app_name).replace(" ", "_");
        // commit writes at once, so the launcher started next reads the value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** A screen pixel (x, y) whose point in the game's view is in the area, or null. */
    public static int[] pixelIn(Predicate<Vector2> area) {
        // An 800 × 480 screen is scanned on a 4-pixel grid and the cell's centre is returned, so
        // an area narrower than 4 pixels can be missed.
        for (int x = 0; x < 800; x += 4) {
            for (int y = 0; y < 480; y += 4) {
                if (area.test(GameManager.timer.uiViewport.unproject(new Vector2(x, y)))) {
                    return new int[] {x + 2, y + 2};
                }
            }
        }
        return null;
    }

    /** The titles of the dialogs on screen, each followed by "|". */
    public static String dialogs() {
        StringBuilder out = new StringBuilder();
        Screen screen = GameManager.currentScreen;
        for (int i = 0; screen != null && i < screen.children.size(); i++) {
            if (screen.children.get(i) instanceof ButtonDialog) {
                ButtonDialog dialog = (ButtonDialog) screen.children.get(i);
                for (int k = 0; k < dialog.titleText.glyphs.length; k++) out.append(dialog.titleText.glyphs[k].text);
                out.append("|");
            }
        }
        return out.toString();
    }

    /** The player taps the first button of the dialog on top. */
    public static void tapDialogButton(com.taltavik.newgameproject.android.GameHost host) {
        Screen screen = GameManager.currentScreen;
        // The dialog on top is the screen's last child.
        final ButtonDialog dialog = (ButtonDialog) screen.children.get(screen.children.size() - 1);
        int[] button = pixelIn(p -> dialog.buttons[0].hitbox.contains((int) p.x, (int) p.y));
        host.tap(button[0], button[1]);
    }

    /** The activity the game last asked Android to open, or null. */
    public static Intent nextActivity() {
        // Each call takes the intent off Robolectric's queue, so a second call returns the next
        // one, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Android opens the house ad the game asked for. */
    public static ServerSideAdWebViewActivity openAd(Intent intent) {
        return Robolectric.buildActivity(ServerSideAdWebViewActivity.class, intent).setup().get();
    }
}
