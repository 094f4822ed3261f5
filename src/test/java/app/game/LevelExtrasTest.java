package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.boosters.BoosterManager;
import app.consent.ads.AdsDevice;
import app.core.AppStorage;

import com.taltavik.newgameproject.android.ShadowGLES20Host;

import example.ads.HouseAdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Around the level: the booster panel, the continue after the last life, the Christmas edition. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class LevelExtrasTest {

    /** Opens the booster panel of the level with the remote flag on, and waits for its idle clip. */
    static BoosterScreen boosterPanel(LevelPlay play, int level) {
        play.open(1, 1, level);
        assertEquals(209, GameScreen.state);
        BoosterScreen panel = GameScreen.instance.boosterScreen;
        assertNotNull(panel);
        assertTrue(play.until(() -> panel.stage.startFrame == panel.idleAnim, 120));
        return panel;
    }

    /** With boosters on, the panel shows before level 1-1-2; its first booster (health, free there) is taken and applies when the panel closes. */
    @Test
    public void boosterPanelShowsAndChosenBoosterApplies() {
        LevelPlay play = new LevelPlay("showBoosters", "true");
        BoosterScreen panel = boosterPanel(play, 2);
        assertEquals("health", panel.boosterIds[0]);
        play.host.tap(100, 150);
        assertTrue(BoosterManager.isUsed("health"));
        play.host.tap(400, 432);
        play.untilPlaying();
        assertEquals(9, GameScreen.game.animationState.count);
    }

    /** On a level that is not the free one, a booster costs its price in fruits. */
    @Test
    public void boosterCostsItsPrice() {
        LevelPlay play = new LevelPlay("showBoosters", "true");
        BoosterScreen panel = boosterPanel(play, 3);
        int fruits = PlayerWallet.getFruitCount();
        play.host.tap(100, 150);
        assertTrue(BoosterManager.isUsed(panel.boosterIds[0]));
        assertEquals(panel.boosterIds[0], panel.collectedNames[0]);
        assertEquals(fruits - Integer.parseInt(BoosterManager.getLevel(panel.boosterIds[0])), PlayerWallet.getFruitCount());
    }

    /** A booster's watch-ad slot plays a video; watched to its end, the booster is taken and no fruits are spent. */
    @Test
    public void boosterWatchAdSlotGivesTheBooster() throws Exception {
        HouseAdServer server = new HouseAdServer();
        AdsDevice.beforeStart(server.url);
        LevelPlay play = new LevelPlay("showBoosters", "true");
        BoosterScreen panel = boosterPanel(play, 3);
        int fruits = PlayerWallet.getFruitCount();
        assertFalse(BoosterManager.isUsed(panel.boosterIds[0]));
        play.host.tap(160, 150);
        AdsDevice.openAd(AdsDevice.nextActivity()).closeButton.performClick();
        assertTrue(play.until(() -> BoosterManager.isUsed(panel.boosterIds[0]), 60));
        assertEquals(panel.boosterIds[0], panel.collectedNames[0]);
        assertEquals(fruits, PlayerWallet.getFruitCount());
        server.stop();
    }

    /** After the last life the continue is offered; taking it for 100 fruits restores the runner, with one life, at the checkpoint. */
    @Test
    public void continueAfterLastLifeRestoresRunner() {
        LevelPlay play = new LevelPlay().tapLevel(1);
        int fruits = PlayerWallet.getFruitCount();
        loseAllLives(play);
        int taken = GameScreen.instance.attemptCount;
        play.host.tap(200, 240);
        play.untilPlaying();
        assertEquals(1, GameScreen.lives);
        assertEquals(fruits + taken - 100, PlayerWallet.getFruitCount());
        assertEquals(18 * 48 + 24, LevelPlay.mapX(), 30);
        assertTrue(Runner2.onGround);
    }

    @After
    public void noHouseAds() {
        AdsDevice.beforeStart(null);
    }

    /** Dies three times on level 1-1-1, reaching the save-me offer. */
    static void loseAllLives(LevelPlay play) {
        for (int life = 3; life > 0; life--) {
            play.runTo(30 * 48, 900);
            play.until(() -> GameScreen.state == 203 || GameScreen.state == 223, 600);
        }
        assertEquals(223, GameScreen.state);
    }

    /** The save-me's video, watched to its end, restores the runner with one life and spends no fruits. */
    @Test
    public void saveMeByVideoRestoresRunner() throws Exception {
        HouseAdServer server = new HouseAdServer();
        AdsDevice.beforeStart(server.url);
        LevelPlay play = new LevelPlay().tapLevel(1);
        loseAllLives(play);
        int fruits = PlayerWallet.getFruitCount();
        play.host.tap(400, 440);
        AdsDevice.openAd(AdsDevice.nextActivity()).closeButton.performClick();
        play.untilPlaying();
        assertEquals(1, GameScreen.lives);
        assertEquals(fruits, PlayerWallet.getFruitCount());
        server.stop();
    }

    /** With the level clear reward on, a video on the level clear panel pays the level's fruits again. */
    @Test
    public void levelClearVideoDoublesFruits() throws Exception {
        HouseAdServer server = new HouseAdServer();
        AdsDevice.beforeStart(server.url);
        LevelPlay play = new LevelPlay("showLevelClearAdReward", "true", "showLevelClearAdRewardFromWorld", "1").tapLevel(1);
        play.runTo(20 * 48, 600);
        play.host.key(LevelPlay.JUMP);
        play.runTo(30 * 48, 300);
        assertTrue(play.until(() -> GameScreen.state == 207, 300));
        int fruits = PlayerWallet.getFruitCount();
        int taken = GameScreen.instance.attemptCount;
        play.host.tap(600, 290);
        AdsDevice.openAd(AdsDevice.nextActivity()).closeButton.performClick();
        play.host.frames(30);
        assertEquals(fruits + taken, PlayerWallet.getFruitCount());
        assertEquals("Congrats!!!|", AdsDevice.dialogs());
        server.stop();
    }

    /** With the ad power-ups on, the random TV, knocked once and touched again, plays a video; when it closes play goes on. */
    @Test
    public void randomTvPlaysAVideoAndPlayGoesOn() throws Exception {
        HouseAdServer server = new HouseAdServer();
        AdsDevice.beforeStart(server.url);
        LevelPlay play = new LevelPlay("showAdPowerUps", "true").open(3, 3, 2);
        play.press(LevelPlay.RIGHT);
        assertTrue(play.until(() -> {
            if (GameScreen.game.targetSpeed == 0) {
                play.release(LevelPlay.RIGHT);
                play.press(LevelPlay.RIGHT);
            }
            return RandomTvEntity.tvAdPlaying;
        }, 400));
        assertTrue(GameScreen.instance.dialogShown);
        AdsDevice.openAd(AdsDevice.nextActivity()).closeButton.performClick();
        play.host.frames(30);
        assertFalse(RandomTvEntity.tvAdPlaying);
        assertFalse(GameScreen.instance.dialogShown);
        float x = LevelPlay.mapX();
        play.release(LevelPlay.RIGHT);
        assertTrue(play.runTo(x + 48, 120));
        server.stop();
    }

    /** A prompt of the map (40, level 1-9-3) holds the level still until it is tapped away. */
    @Test
    public void mapPromptHoldsLevelUntilTapped() {
        LevelPlay play = new LevelPlay().open(1, 9, 3);
        play.runTo(25 * 48, 600);
        assertEquals(220, GameScreen.state);
        float x = LevelPlay.mapX();
        play.host.frames(150);
        assertEquals(x, LevelPlay.mapX(), 0.5f);
        play.host.tap(400, 240);
        assertTrue(play.until(() -> GameScreen.state == 203, 120));
    }

    /** With the Christmas flag on, the Santa skin (item 33), not owned before, is granted and worn; the next start without the flag takes it back. */
    @Test
    public void christmasEditionGrantsSantaAndTakesItBack() {
        LevelPlay play = new LevelPlay("showXmasEdition", "true");
        assertTrue(ShopManager.getItem(33).getTier() >= 0);
        assertEquals("SANTA", AppStorage.getString("PLAYER_SKIN_STORAGE"));
        assertEquals("false", AppStorage.getString(GameConstants.xmasSkinBackupKey));
        // the next start, with the flag off again
        new LevelPlay();
        assertFalse(GameMain.showXmasEdition);
        assertTrue(ShopManager.getItem(33).getTier() < 0);
    }
}
