package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.core.AppStorage;
import app.nativead.ButtonDialog;
import app.nativead.GameManager;
import app.nativead.MapView;
import app.nativead.Point2D;
import app.nativead.Screen;
import app.nativead.Sprite;

import c.g.e.p.f_2;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The screens between the main menu and a level, driven from the launcher as a player would:
 * splash, help, the exit dialog, episode select and the level selectors' unlock with fruits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class MenuNavigationTest {

    /**
     * AppStorage.cache is static, so it is cleared after each test to keep one test's writes out
     * of the next.
     */
    @After
    public void dropUnflushedWrites() {
        // Unflushed writes outlive the test's preferences.
        AppStorage.cache.clear();
    }

    /**
     * A returning player: unlockedLevels values above FreshUserLimit (4) put the player in segment
     * 1, so the menu shows its help and settings.
     */
    public static GameHost boot(String... stored) {
        // Written before GameHost boots, so the game reads these values at start. The stored pairs
        // are put afterwards and can override the unLockedLevels default of 6.
        android.content.SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.gamestudio.New_Game_Project", 0).edit().putString("unLockedLevels", "6");
        for (int i = 0; i < stored.length; i += 2) {
            prefs.putString(stored[i], stored[i + 1]);
        }
        // commit is synchronous, so the values are on disk before the launcher starts.
        prefs.commit();
        GameHost host = new GameHost();
        // 300 frames covers the splash. The assertion fails the boot if the menu has not shown.
        host.frames(300);
        assertEquals("MainMenu", host.screenName());
        return host;
    }

    /** The centre of a named hit box, in screen pixels, or null when none is on screen. */
    public static int[] find(MapView map, String name) {
        // Sums are long so that adding many coordinates cannot overflow. The screen is sampled
        // every 4 px, and the centre is the mean of the matching samples. For example, hits at x
        // 100 and 108 give 104.
        long sx = 0, sy = 0, n = 0;
        for (int x = 0; x < GameHost.WIDTH; x += 4) {
            for (int y = 0; y < GameHost.HEIGHT; y += 4) {
                if (name.equals(map.textAt(x, y))) {
                    sx += x;
                    sy += y;
                    n++;
                }
            }
        }
        // Null when no sample matched, so callers that index the result directly need the box to
        // be on screen.
        return n == 0 ? null : new int[] {(int) (sx / n), (int) (sy / n)};
    }

    /** The dialog the current screen shows, or null. */
    public static ButtonDialog dialog() {
        Screen screen = GameManager.currentScreen;
        // A null current screen gives null. Only the first ButtonDialog child is returned.
        for (int i = 0; screen != null && i < screen.getChildren().size(); i++) {
            if (screen.getChildren().get(i) instanceof ButtonDialog) {
                return (ButtonDialog) screen.getChildren().get(i);
            }
        }
        return null;
    }

    /** Waits for the dialog's fade-in, then taps its button. */
    public static void press(GameHost host, ButtonDialog dialog, int button) {
        host.frames(40);
        Sprite box = dialog.buttons[button].hitbox;
        // Taps the hitbox sprite's own x and y.
        host.tap((int) box.getX(), (int) box.getY());
        host.frames(20);
    }

    /** A finger drag across the screen, as the help pages are turned. */
    static void swipe(GameHost host, int fromX, int toX, int y) {
        View view = ((AndroidGraphics) host.launcher.getGraphics()).getView();
        long now = SystemClock.uptimeMillis();
        send(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        host.frames(1);
        for (int i = 1; i <= 8; i++) {
            // Eight evenly spaced moves, 16 ms apart. From 600 to 150 the first move lands at 600
            // + (-450) / 8 = 544.
            send(view, MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 8, y, 0));
            host.frames(1);
        }
        send(view, MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, toX, y, 0));
        host.frames(2);
    }

    static void send(View view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        // MotionEvent.obtain takes from a pool, so each event is recycled once dispatched and is
        // not used again.
        event.recycle();
    }

    @Test
    public void splashLeadsToTheMainMenu() {
        // Default preferences, without boot(). At 60 frames the splash still shows, and by 360 the
        // menu does.
        GameHost host = new GameHost();
        host.frames(60);
        assertEquals("SplashScreen", host.screenName());
        host.frames(300);
        assertEquals("MainMenu", host.screenName());
    }

    /** Play leads a returning player through the character pick (615), where an owned skin is chosen and saved, to world 1's level selector, whose first level opens 602. */
    /** The remote FreshUserLimit counts once the remote values are in: at 0 a new player's menu has the TV button. */
    @Test
    public void remoteFreshUserLimitSetsTheMenusSegment() {
        try {
            // The finally block clears the remote values even when the assertion fails, so later
            // tests boot without them.
            new LevelPlay("FreshUserLimit", "0");
            assertNotNull(((MainMenu) GameManager.currentScreen).adButton);
        } finally {
            f_2.server.clear();
        }
    }

    @Test
    public void playLeadsThroughCharacterPickToALevel() {
        GameHost host = boot("STORE_ITEM_1", "0"); // hazel is owned
        int[] play = find(((MainMenu) GameManager.currentScreen).backgroundButtonMap, "playbox");
        host.tap(play[0], play[1]);
        host.frames(200);
        assertEquals(615, GameManager.screenIndex);
        // The skin at index 3 must have id 1, the item that STORE_ITEM_1 marks as owned.
        app.screens.StoreItemView hazel = ((app.screens.CharacterScreen) app.screens.ShopScreen.currentPanel).skins[3];
        assertEquals(1, hazel.getId());
        int[] tile = find(hazel.box, "boundingbox");
        host.tap(tile[0], tile[1]);
        // Polls in 10-frame steps, up to 600 frames, and stops as soon as the selector shows.
        for (int i = 0; i < 60 && !(GameManager.currentScreen instanceof LevelSelectView); i++) {
            host.frames(10);
        }
        assertTrue(GameManager.currentScreen instanceof LevelSelectView);
        assertEquals("GIRL", AppStorage.getString("PLAYER_SKIN_STORAGE"));
        host.frames(30);
        LevelSelectScreen.PulsingIcon level = ((LevelSelectView) GameManager.currentScreen).cancelButton.get(0);
        host.tap((int) level.position.x + 5, (int) level.position.y + 5);
        host.frames(60);
        assertEquals(602, GameManager.screenIndex);
        assertEquals(Runner2.Outfit.GIRL, PlayerWallet.getSkin()); // the level's runner wears it
    }

    @Test
    public void helpPagesTurnAndBackReturns() {
        GameHost host = boot();
        int[] help = find(MainMenu.instance.backgroundButtonMap, "helpbox");
        assertNotNull(help);
        host.tap(help[0], help[1]);
        host.frames(120);
        assertEquals("HelpView", host.screenName());
        HelpView view = (HelpView) GameManager.currentScreen;
        assertEquals(1, view.currentPage);

        // A leftward drag turns forward and a rightward drag turns back. 120 frames let each turn
        // finish.
        swipe(host, 600, 150, 240);
        host.frames(120);
        assertEquals(2, view.currentPage);
        swipe(host, 600, 150, 240);
        host.frames(120);
        assertEquals(3, view.currentPage);
        swipe(host, 150, 600, 240);
        host.frames(120);
        assertEquals(2, view.currentPage);

        // Back steps a page back, and leaves from the first one.
        host.back();
        host.frames(120);
        assertEquals(1, view.currentPage);
        host.back();
        host.frames(60);
        assertEquals("MainMenu", host.screenName());
    }

    @Test
    public void theExitDialogsYesEndsTheApp() {
        GameHost host = boot();
        host.back();
        ButtonDialog exit = dialog();
        assertNotNull(exit);
        // The exit dialog reports 107 here, while the unlock dialog below reports 101.
        assertEquals(107, exit.frameCount);
        // Button 0 is the one that ends the app.
        press(host, exit, 0);
        host.frames(10);
        assertTrue(host.launcher.isFinishing());
    }

    @Test
    public void episodeSelectOpensEachEpisodesSelector() {
        GameHost host = boot();
        // Indexed by episode card; selectedEpisode is one more than the card index.
        String[] selectors = {"LevelSelectView", "WorldSelectScreen", "WorldSelectScreen2"};
        for (int episode = 0; episode < 3; episode++) {
            // Reopened each round, because the tap before it left episode select.
            GameMain.switchViewWithAd(613);
            host.frames(30);
            assertEquals("EpisodeSelectScreen", host.screenName());
            Sprite card = ((EpisodeSelectScreen) GameManager.currentScreen).episodeButtons.get(episode);
            host.tap((int) card.getX(), (int) card.getY());
            // The selection waits a one-second transition.
            host.frames(120);
            assertEquals(selectors[episode], host.screenName());
            assertEquals(episode + 1, EpisodeSelectScreen.selectedEpisode);
        }
    }

    /** World 2 of episode 1 with six levels open: level 2 (the seventh) is next, for 100 fruits. */
    static LevelSelectScreen.PulsingIcon nextLevel(GameHost host) {
        GameMain.switchViewWithAd(606);
        host.frames(30);
        LevelSelectView view = (LevelSelectView) GameManager.currentScreen;
        view.enterWorld(2);
        host.frames(5);
        for (int i = 0; i < view.cancelButton.size(); i++) {
            LevelSelectScreen.PulsingIcon level = view.cancelButton.get(i);
            // The first tile of type 2 is taken as the next level; with none, null is returned.
            if (level.type == 2) {
                return level;
            }
        }
        return null;
    }

    static void tapLevel(GameHost host, LevelSelectScreen.PulsingIcon level) {
        LevelSelectView view = (LevelSelectView) GameManager.currentScreen;
        Point2D at = level.position;
        // Offsets the tap by half the fruit icon sizes, so it lands inside the tile.
        host.tap((int) (at.x + view.fruitIconSmall.getWidth() / 2), (int) (at.y + view.fruitIconLarge.getHeight() / 2));
        host.frames(5);
    }

    @Test
    public void unlockingALevelWithEnoughFruitsSpendsThemAndSavesIt() {
        // 250 fruits less the 100 for the unlock leaves 150.
        GameHost host = boot("STORE_FRUIT_COUNT", "250");
        LevelSelectScreen.PulsingIcon level = nextLevel(host);
        assertNotNull(level);
        assertTrue(!level.isLooping);
        tapLevel(host, level);
        ButtonDialog unlock = dialog();
        assertNotNull(unlock);
        assertEquals(101, unlock.frameCount);
        press(host, unlock, 0);
        // Unlocking the seventh level raises the count from 6 to 7 and stores it as a string.
        assertEquals(7, GameMain.unlockedLevels);
        assertEquals("7", AppStorage.getString("unLockedLevels"));
        assertEquals(150, PlayerWallet.getFruitCount());
        assertEquals("150", AppStorage.getString("STORE_FRUIT_COUNT"));
    }

    @Test
    public void unlockingALevelWithTooFewFruitsShowsTheAlert() {
        GameHost host = boot("STORE_FRUIT_COUNT", "40");
        LevelSelectScreen.PulsingIcon level = nextLevel(host);
        tapLevel(host, level);
        ButtonDialog alert = dialog();
        assertNotNull(alert);
        // An alert has a single button and no unlock id.
        assertEquals(1, alert.buttons.length);
        press(host, alert, 0);
        // The alert changes nothing: six levels stay open and the 40 fruits are kept.
        assertEquals(6, GameMain.unlockedLevels);
        assertEquals(40, PlayerWallet.getFruitCount());
    }
}
