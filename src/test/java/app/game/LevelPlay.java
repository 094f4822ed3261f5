package app.game;

import android.view.KeyEvent;

import app.core.AppStorage;
import app.nativead.GameManager;

import c.g.e.p.f_2;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.taltavik.newgameproject.android.GameHost;

import java.util.function.BooleanSupplier;

/**
 * Test plumbing for the level tests: boots the launcher, opens a level the way a player does (the
 * level selector's tap) or by the game's own view switch, and holds keys down as a thumb would.
 */
public class LevelPlay {
    /**
     * Android key codes for D-pad left, right and up; jumping uses up.
     */
    public static final int LEFT = 21;
    public static final int RIGHT = 22;
    public static final int JUMP = 19;

    public final GameHost host;

    /** Boots to the main menu; the remote config's fetch brings the given key, value pairs. */
    public LevelPlay(String... remote) {
        // a new start: what an earlier boot in this class left unflushed is dropped
        AppStorage.cache.clear();
        // Cleared so that an earlier boot's remote values cannot leak in. Pairs are read two at a
        // time, so an odd-length argument list throws ArrayIndexOutOfBoundsException.
        f_2.server.clear();
        for (int i = 0; i < remote.length; i += 2) {
            f_2.server.put(remote[i], remote[i + 1]);
        }
        host = new GameHost();
        // the screen of an earlier test in this class may still be set until the splash comes
        until(() -> "SplashScreen".equals(host.screenName()), 200);
        until(() -> "MainMenu".equals(host.screenName()), 600);
    }

    /** Opens world 1's level selector and taps the level's tile. */
    public LevelPlay tapLevel(int level) {
        GameMain.switchViewWithAd(606);
        until(() -> GameManager.currentScreen instanceof LevelSelectView, 60);
        host.frames(30);
        LevelSelectScreen.PulsingIcon tile = ((LevelSelectView) GameManager.currentScreen).cancelButton.get(level - 1);
        // Taps 5 px inside the tile's position so the touch lands within the tile.
        host.tap((int) tile.position.x + 5, (int) tile.position.y + 5);
        return untilPlaying();
    }

    /** Opens a level by the game's view switch. */
    public LevelPlay open(int episode, int world, int level) {
        EpisodeSelectScreen.selectedEpisode = episode;
        GameScreen.worldNumber = world;
        GameScreen.levelNumber = level;
        GameMain.switchViewWithAd(602);
        host.frames(5);
        // In state 209 the level is returned as it stands, without the wait of up to 300 frames
        // for 203.
        return GameScreen.state == 209 ? this : untilPlaying();
    }

    public LevelPlay untilPlaying() {
        until(() -> GameScreen.state == 203, 300);
        return this;
    }

    /** Runs frames until the condition holds, at most max frames; tells whether it held. */
    public boolean until(BooleanSupplier condition, int max) {
        // The condition is checked before each frame, so one that already holds costs no frame. It
        // is checked again after the loop, so false means it still failed after max frames.
        for (int i = 0; i < max && !condition.getAsBoolean(); i++) {
            host.frame();
        }
        return condition.getAsBoolean();
    }

    public void press(int key) {
        view(new KeyEvent(KeyEvent.ACTION_DOWN, key));
    }

    public void release(int key) {
        view(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    private void view(KeyEvent event) {
        ((AndroidGraphics) host.launcher.getGraphics()).getView().dispatchKeyEvent(event);
        // Each key event is followed by one frame, so the game reacts before the next call.
        host.frame();
    }

    /** The runner's x in the map. */
    public static float mapX() {
        // Screen x plus the map's scroll. For example, runner x 300 with scrollX 400 is map x 700.
        return GameScreen.game.position.x + GameScreen.tileMap.scrollX;
    }

    /** Holds right until the runner's map x passes x, pressing again after a knock back. */
    public boolean runTo(float x, int max) {
        press(RIGHT);
        boolean reached = until(() -> {
            // While playing, a target speed of 0 means the run stopped. Releasing and pressing
            // right again restarts it.
            if (GameScreen.state == 203 && GameScreen.game.targetSpeed == 0) {
                release(RIGHT);
                press(RIGHT);
            }
            return GameScreen.state != 203 || mapX() > x;
        }, max);
        release(RIGHT);
        return reached && GameScreen.state == 203;
    }
}
