package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.nativead.Entity;
import app.nativead.EntityManager;

import com.taltavik.newgameproject.android.ShadowGLES20Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The level objects ObjectSpawner builds from the map, met by the runner in play. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class LevelObjectsTest {

    /**
     * Returns the first entity of that type in spawn order, or null while none is spawned; callers
     * that cast the result wait for it to appear first.
     */
    static Entity find(int typeId) {
        for (int i = 0; i < EntityManager.entities.size(); i++) {
            if (EntityManager.entities.get(i).typeId == typeId) {
                return EntityManager.entities.get(i);
            }
        }
        return null;
    }

    /** Waits until the enemy walking toward the runner is the given distance away, then jumps. */
    static void jumpWhenNear(LevelPlay play, int typeId, int gap) {
        // find runs twice per check because the lambda is re-evaluated every frame, and the null
        // test must come first. The gap is measured from the runner's position, and the wait gives
        // up after 300 frames.
        assertTrue(play.until(() -> find(typeId) != null && find(typeId).position.x - GameScreen.game.position.x < gap, 300));
        play.host.key(LevelPlay.JUMP);
    }

    /** Landing on the walker (198, one hit) of level 1-1-2 kills it. */
    @Test
    public void stompingWalkerKillsIt() {
        LevelPlay play = new LevelPlay().open(1, 1, 2);
        jumpWhenNear(play, 198, 170);
        Walker walker = (Walker) find(198);
        // Allows up to 60 frames after the jump for the walker to reach the die animation.
        assertTrue(play.until(() -> walker.level.columns == GameConstants.dieAnim, 60));
        assertEquals(0, walker.animationState.count);
        // 7 is the runner's count before any harm, the same value the spike test reads before the
        // spike, so the stomp cost the runner nothing.
        assertEquals(7, GameScreen.game.animationState.count);
    }

    /** The spike (7) of level 1-1-1 costs the runner health. */
    @Test
    public void spikeHurtsRunner() {
        LevelPlay play = new LevelPlay().open(1, 1, 1);
        // Jumps enemy 191 first, so that only the spike can lower the count checked below.
        jumpWhenNear(play, 191, 100);
        // 14 * 48 = 672 in map x.
        play.runTo(14 * 48, 300);
        assertEquals(7, GameScreen.game.animationState.count);
        play.runTo(16 * 48, 100);
        assertTrue(GameScreen.game.animationState.count < 7);
    }

    /** The extra life (25) of level 1-1-2 adds a life; the magnet (35) after it switches the magnet on. */
    @Test
    public void lifeAndMagnetTakeEffect() {
        LevelPlay play = new LevelPlay().open(1, 1, 2);
        assertEquals(3, GameScreen.lives);
        assertTrue(play.runTo(22 * 48, 600));
        assertEquals(4, GameScreen.lives);
        assertTrue(play.runTo(25 * 48, 300));
        assertTrue(Magnet.magnetOn);
    }

    /** The boss of world 1 (level 1-1-5) takes the stones thrown at it and dies, which clears the level. */
    @Test
    public void bossTakesHitsAndDies() {
        LevelPlay play = new LevelPlay().open(1, 1, 5);
        assertTrue(play.runTo(14 * 48, 400));
        assertEquals(20, GameScreen.coinCount2);
        assertTrue(play.runTo(16 * 48, 200));
        Boss boss = (Boss) find(49);
        int health = boss.animationState.count;
        // At most 40 throws. The loop stops early once the boss is defeated or the state leaves
        // 203, the state untilPlaying waits for.
        for (int i = 0; i < 40 && !Boss.defeated && GameScreen.state == 203; i++) {
            play.press(LevelPlay.RIGHT);
            play.press(29);
            play.release(29);
            play.release(LevelPlay.RIGHT);
            play.host.frames(26);
            // After four rounds (i == 3) the boss's count must already differ, so hits are known
            // to land before the boss dies.
            if (i == 3) {
                assertNotEquals(health, boss.animationState.count);
            }
        }
        assertTrue(Boss.defeated);
        assertTrue(play.until(() -> GameScreen.state == 207, 300));
        // Index 4 is the entry that matches level number 5, opened above.
        assertEquals(1, GameMain.level1Stars[4]);
    }
}
