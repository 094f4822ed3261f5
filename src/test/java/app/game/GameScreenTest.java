package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.AppStorage;
import app.nativead.GameManager;

import com.taltavik.newgameproject.android.ShadowGLES20Host;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The level screen (view 602), played from world 1's level selector. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class GameScreenTest {

    /** The first level loads and the runner stands on its ground: feet on the top of tile row 8. */
    @Test
    public void levelLoadsWithRunnerOnGround() {
        LevelPlay play = new LevelPlay().tapLevel(1);
        assertEquals("GameScreen", play.host.screenName());
        assertEquals("1_1_1", GameScreen.levelKey());
        play.host.frames(30);
        assertTrue(Runner2.onGround);
        assertEquals(8 * 48, GameScreen.game.bounds.maxY + GameScreen.tileMap.scrollY, 1.0f);
    }

    /** On a Turkish device, where a capital I lowercases to a dotless one, the level still loads its runner. */
    @Test
    @Config(qualifiers = "+tr")
    public void levelLoadsOnATurkishDevice() {
        LevelPlay play = new LevelPlay().tapLevel(1);
        assertEquals("GameScreen", play.host.screenName());
        play.host.frames(30);
        assertTrue(Runner2.onGround);
    }

    /** Holding right moves the runner along the map; the jump key lifts it. */
    @Test
    public void runnerMovesRightAndJumps() {
        LevelPlay play = new LevelPlay().tapLevel(1);
        float startX = LevelPlay.mapX();
        play.press(LevelPlay.RIGHT);
        play.host.frames(20);
        play.release(LevelPlay.RIGHT);
        assertTrue(LevelPlay.mapX() > startX + 40);
        float groundY = GameScreen.game.position.y;
        play.host.key(LevelPlay.JUMP);
        play.host.frames(6);
        assertTrue(GameScreen.game.position.y < groundY - 40);
    }

    /** Running through the fruit row raises the fruit count and the level's fruits. */
    @Test
    public void touchingFruitRaisesFruitCount() {
        LevelPlay play = new LevelPlay().tapLevel(1);
        int fruits = PlayerWallet.getFruitCount();
        assertTrue(play.runTo(8 * 48, 200));
        play.host.frames(30);
        assertEquals(3, GameScreen.instance.attemptCount);
        assertEquals(fruits + 3, PlayerWallet.getFruitCount());
    }

    /** The exit clears the level: it is saved as cleared, level 2 is unlocked, and the selector comes back. */
    @Test
    public void reachingExitClearsLevelAndUnlocksNext() {
        LevelPlay play = new LevelPlay().tapLevel(1);
        assertTrue(play.runTo(20 * 48, 600));
        play.host.key(LevelPlay.JUMP);
        play.runTo(30 * 48, 300);
        assertEquals(206, GameScreen.state);
        assertTrue(play.until(() -> GameScreen.state == 207, 300));
        assertEquals("2", AppStorage.getString("unLockedLevels"));
        assertEquals(1, GameMain.level1Stars[0]);
        assertTrue(play.until(() -> GameManager.currentScreen instanceof LevelSelectView, 400));
        assertTrue(((LevelSelectView) GameManager.currentScreen).cancelButton.get(1).isLooping);
    }

    /** Levels cleared in worlds 10 and 11 of episode 1 are still the cleared ones after a reload. */
    @Test
    public void clearsInWorldsTenAndElevenSurviveAReload() {
        new LevelPlay();
        GameMain.markLevelComplete(10, 2, 1);
        GameMain.markLevelComplete(11, 1, 1);
        Arrays.fill(GameMain.level1Stars, 0);
        GameMain.loadLevelProgress();
        assertEquals(10, GameMain.level1Stars[46]);
        assertEquals(0, GameMain.level1Stars[47]);
        assertEquals(11, GameMain.level1Stars[50]);
    }

    /** Back pauses the level and stops the runner; the left half of the pause panel resumes, the right half leaves for the level selector. */
    @Test
    public void backPausesAndPanelResumesOrLeaves() {
        LevelPlay play = new LevelPlay().open(1, 1, 1);
        play.host.back();
        assertEquals(204, GameScreen.state);
        float x = LevelPlay.mapX();
        play.host.key(LevelPlay.RIGHT);
        assertEquals(x, LevelPlay.mapX(), 0.01f);
        play.host.tap(200, 240);
        assertEquals(203, GameScreen.state);
        play.host.back();
        play.host.tap(600, 240);
        assertTrue(play.until(() -> GameManager.currentScreen instanceof LevelSelectView, 200));
    }

    /** Falling into the pit with the last life, and letting the continue offer run out, ends in game over; Retry starts the level again. */
    @Test
    public void losingAllLivesEndsInGameOver() {
        LevelPlay play = new LevelPlay().tapLevel(1);
        for (int life = 3; life > 0; life--) {
            assertEquals(life, GameScreen.lives);
            play.runTo(30 * 48, 900);
            assertTrue(play.until(() -> GameScreen.state != 203, 200));
            play.until(() -> GameScreen.state == 203 || GameScreen.state == 223, 600);
        }
        assertEquals(223, GameScreen.state);
        assertTrue(play.until(() -> GameScreen.state == 205, 400));
        assertEquals("GameScreen", play.host.screenName());
        // Retry loads the level again from its start, with the lives of a new game
        play.host.tap(200, 240);
        play.untilPlaying();
        assertEquals(3, GameScreen.lives);
        assertEquals(2 * 48 + 24, LevelPlay.mapX(), 1.0f);
    }

    /** Game over's third choice opens the global high score table (603), which asks the score server; Back returns to the menu. */
    @Test
    public void gameOverOpensTheHighScores() {
        LevelPlay play = new LevelPlay().tapLevel(1);
        LevelExtrasTest.loseAllLives(play);
        play.host.tap(600, 290); // no continue
        assertEquals(205, GameScreen.state);
        play.host.tap(400, 440);
        assertTrue(play.until(() -> GameManager.currentScreen instanceof HighScoreScreen, 120));
        play.host.back();
        assertTrue(play.until(() -> GameManager.currentScreen instanceof MainMenu, 120));
    }
}
