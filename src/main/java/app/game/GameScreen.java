package app.game;

import app.core.AppStorage;
import app.core.Log;
import app.core.Sprite;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.GameManager;
import app.nativead.Point2D;
import app.nativead.Screen;
import app.nativead.SpriteFont;
import app.nativead.ViewSwitcher;
import app.text.LocaleManager;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * The level screen (view 602). It loads the map of the chosen episode, world and level, spawns the
 * map's objects as they come into view, runs the runner, the world's background layer and the HUD,
 * and handles pause, death, continue, game over and level clear.
 * <br><br>
 * The level state is kept in state and screenId: 201 loading, 202 runner entering, 203 playing,
 * 204 paused, 205 game over, 206 walking into the exit, 207 level clear, 208 waiting for the
 * restart after a death, 209 booster panel, 220 prompt shown, 223 save-me offer.
 * <br><br>
 * Only one level screen is live at a time. The statics point the entities at its parts: the
 * screen itself (instance and the other names its callers use for it), the map (player, tileMap),
 * the runner (game, runner) and the level's entity manager (entities and its other names).
 */
public class GameScreen extends Screen {

    // ----------------------------------------------------
    //                 the live level
    // ----------------------------------------------------

    public static GameScreen instance;
    /**
     * All these names point at the same screen; the constructor sets them together and onEnter and
     * resetStatics clear them together, so a new name must be added in all three.
     */
    public static GameScreen current;
    public static GameScreen world;
    public static GameScreen controller;
    public static GameScreen stage;
    public static GameScreen overlay;
    public static GameScreen hud;
    public static GameScreen activeScreen;

    /**
     * Both names point at the same map, as do game and runner at the same runner.
     */
    public static TileMap player;
    public static TileMap tileMap;
    public static Runner2 game;
    public static Runner2 runner;

    /**
     * All four point at the level's ViewPort, the same object as entityManager.
     */
    public static EntityManager entities;
    public static EntityManager entityList;
    public static EntityManager actors;
    public static EntityManager enemyRegistry;

    // the world's background layer; the map moves it as it scrolls
    public static Layer audioManager;

    // ----------------------------------------------------
    //                 level and player statics
    // ----------------------------------------------------

    // the level chosen in a level selector (LevelMap); the episode is EpisodeSelectScreen's
    public static int worldNumber = 1;
    public static int levelNumber = 1;

    // state and screenId always hold the same state id; -1 outside a level
    public static int state = -1;
    /**
     * Change them only through setState, which writes both and restarts stateTicks.
     */
    public static int screenId = -1;

    // lives left, and the lives a new game starts with (remote noOfLives)
    public static int lives = 3;
    /**
     * lives carries from level to level; it is refilled to numberOfLives only when a level loads
     * with none left or on a tap of the game over panel.
     */
    public static int numberOfLives = 3;

    // stones to throw
    public static int coinCount2;

    public static int consecutiveDeaths;
    public static boolean diedThisLevel;
    public static boolean playerDied;
    public static boolean bossHit;
    // set while the save-me video plays; the reward thread then revives the runner
    public static boolean adVideoPlaying;
    public static boolean isFirstLaunch;
    // shows the camera shake read-out and sends dialog closes to the level
    public static boolean debugMode;

    // world zoom: the FloatingText marks set the target, currentScale eases toward it
    public static float currentScale = 1.0f;
    public static float targetScale = 1.0f;
    public static float speedFactor = 1.0f;
    public static float timeFactor = 1.0f;

    // camera shake read-out (CameraShakeEffect), drawn for three seconds while debugMode is set
    public static Timer popupTimer = new Timer(3.0f);
    public static String lastLevelName = "";
    public static String lastStateName = "";
    public static int fadeAlpha;

    // ----------------------------------------------------
    //                 level parts
    // ----------------------------------------------------

    public Layer background;
    public EntityManager entityManager;
    public ViewPort viewPort;
    public ViewPort overlayLayer;

    // horizontal map scroll of this frame, set by the runner's camera window
    public float scrollStep;

    // map positions in pixels: the runner's start tile, the exit, and where the exit was reached
    public Point2D spawnTile;
    public Point2D goalPosition;
    public Point2D bonusPos;

    // position of the last checkpoint pickup taken; far away until one is taken
    public Point2D savedPosition;
    /**
     * Cleared on every load; nothing in this class sets it.
     */
    public Object savedState;

    // level direction: the exit lies right of the start, or left (the exit cave then opens left)
    public boolean leftToRight = true;
    public boolean cameraLeftAlign;
    public boolean isReviveOffered;

    // scripted entry from a screen side; the maps here start the runner on its tile instead
    public boolean enteringFromLeft;
    public boolean enteringFromRight;
    public float entrySpeed;
    public float entryTargetX;
    public float autoScrollSpeed;

    // crow drift during the entry and the x behind which crows walk (Walker2), and the steering
    // pushes of crows and the pet's lead (Walker2, Pet); no map here sets them
    public float dragY;
    public float cameraLagX;
    public boolean hasLeftEdge;
    public boolean bonusLevel;
    // floating without ever standing (water levels); no map here sets it
    public boolean weightless;

    // fruits taken in this level
    public int attemptCount;

    // continues: ad offers used (hasBonus) out of maxLevel, the save-me price in fruits
    // (livesCount), whether the paid continue was used and whether its offer ran out
    public int hasBonus;
    public int maxLevel = 1;
    public int livesCount = 100;
    public boolean continueUsed;
    public boolean timeUp;

    // rewarded-ad flags: fruits doubled again (canRespawn), a life for a video (isBoundingShown,
    // pauseFrames counts those lives), an ad on screen (dialogShown) and checkpoints (fruitBalance)
    public boolean canRespawn;
    public boolean isBoundingShown;
    public int pauseFrames;
    public boolean dialogShown;
    public int fruitBalance;

    public SpriteFont gameOverFont;
    public RewardPopup rewardPopup;
    public boolean rewardShown;

    // the pre-level booster panel (remote showBoosters); its close starts the level (state 202)
    public BoosterScreen boosterScreen;

    // level actions asked for from other threads (ViewSwitcher, the ad reward thread), run by
    // update: 51 restart, 53 reload
    public volatile int pendingAction;
    /**
     * Updates since the last setState. The timers take 60 updates as a second: 180 is three
     * seconds, 300 five.
     */
    public int stateTicks;
    public boolean skipInput;
    /**
     * Pointer id holding the left or right move; -1 while none does.
     */
    public int leftPointer = -1;
    public int rightPointer = -1;

    public GameScreen() {
        super("viewGamePlay");
        // the view id, as the other screens keep it
        this.frameCount = 602;
        // Set before loadLevel, because setState inside it writes instance.stateTicks and what the
        // level builds reads these statics.
        instance = current = world = controller = stage = overlay = hud = activeScreen = this;
        loadLevel();
    }

    // ----------------------------------------------------
    //                 static members
    // ----------------------------------------------------

    /**
     * Clears the live level and sets the player statics back to a new game's values.
     */
    public static void resetStatics() {
        // Leaves currentScale and targetScale alone; resetScale resets them.
        instance = current = world = controller = stage = overlay = hud = activeScreen = null;
        player = tileMap = null;
        game = runner = null;
        entities = entityList = actors = enemyRegistry = null;
        audioManager = null;
        worldNumber = 1;
        levelNumber = 1;
        state = screenId = -1;
        lives = numberOfLives = 3;
        coinCount2 = 0;
        consecutiveDeaths = 0;
        diedThisLevel = playerDied = bossHit = false;
        adVideoPlaying = isFirstLaunch = debugMode = false;
        speedFactor = timeFactor = 1.0f;
        popupTimer = new Timer(3.0f);
        lastLevelName = lastStateName = "";
        fadeAlpha = 0;
    }

    public static void resetScale() {
        currentScale = targetScale = 1.0f;
    }

    public static void setGlobalScale(float scale) {
        targetScale = scale;
    }

    public static int getState() {
        return state;
    }

    public static void setState(int newState) {
        state = screenId = newState;
        if (instance != null) {
            // Each state's timer counts from its own start.
            instance.stateTicks = 0;
        }
    }

    /**
     * Name of a state for analytics.
     */
    public static String getScreenName(int id) {
        switch (id) {
            case 201:
                return "Loading";
            case 202:
                return "Start";
            case 203:
                return "Play";
            case 204:
                return "Pause";
            case 205:
                return "GameOver";
            case 206:
            case 207:
                return "LevelClear";
            case 208:
                return "Died";
            case 223:
                return "SaveMe";
            default:
                // States without a name are reported by number, e.g. 209 as "209".
                return "" + id;
        }
    }

    /**
     * "episode_world_level"; it names the map and the level's boosters.
     */
    public static String levelKey() {
        // Episode 1, world 2, level 3 gives "1_2_3", so the map read is "maps/1_2_3.txt".
        return EpisodeSelectScreen.selectedEpisode + "_" + worldNumber + "_" + levelNumber;
    }

    /**
     * Whether the power-ups paid with a rewarded video are placed: remote showAdPowerUps, from
     * world showAdPowerUpsFromWorld on.
     */
    public static boolean isAdReady() {
        // With powerUpWorld 3, worlds 1 and 2 get no ad power-ups even when powerUpAds is on.
        return GameMain.powerUpAds && worldNumber >= GameMain.powerUpWorld;
    }

    /**
     * The next touch is not taken as a move, so the tap that answered a message does not also
     * jump.
     */
    public static void setSkipInput() {
        if (instance != null) {
            instance.skipInput = true;
        }
    }

    /**
     * An enemy was knocked out: its tile stays taken, so it does not come back when scrolled to
     * again.
     */
    public static void onEventTriggered(Entity enemy) {
        // A taken tile is skipped by spawnObjects, which only builds tiles not yet marked.
        enemy.occupiesTile = true;
    }

    public static void onEnemyKilled(Entity enemy) {
        onEventTriggered(enemy);
    }

    public static void onEntityDefeated(Entity enemy) {
        onEventTriggered(enemy);
    }

    public static RewardPopup getHud(GameScreen screen) {
        // Built and laid out once on first use, then reused.
        if (screen.rewardPopup == null) {
            screen.rewardPopup = new RewardPopup();
            screen.rewardPopup.layout();
        }
        return screen.rewardPopup;
    }

    public static int getCoinCount(GameScreen screen) {
        return screen.attemptCount;
    }

    public static void setRewardShown(GameScreen screen, boolean shown) {
        screen.rewardShown = shown;
    }

    // ----------------------------------------------------
    //                 loading
    // ----------------------------------------------------

    public final String mapPath() {
        return "maps/" + levelKey() + ".txt";
    }

    public final int selectorView() {
        int episode = EpisodeSelectScreen.selectedEpisode;
        // Episode 2 returns to view 609, episode 3 to 614, any other episode to 606.
        return episode == 2 ? 609 : episode == 3 ? 614 : 606;
    }

    /**
     * Loads the map, the level's images and sounds, the background, the HUD and the runner, and
     * spawns what is in view. Tiles are 48 pixels, a tenth of the 480-pixel view height.
     */
    public final void loadLevel() {
        // State 201 first: update and both draws do nothing while the level is being built.
        setState(201);
        Log.log("Loading level " + levelKey());
        TargetManager.clearTargets();
        SoundManager.loadSounds();
        Assets.loadAll();
        // the boss of the world picks its clips before the animation ids are looked up
        Boss.selectAttackMode();
        GameConstants.b();
        CongratsVfx.preparePool();
        Effect.initPool();
        gameOverFont = GameMain.gameFont;

        // reset comes before tileSize is set and the map is parsed, so the new map's sizes stand.
        TileMap.reset();
        TileMap.tileSize = 48;
        tileMap = player = new TileMap();
        tileMap.parseMap(mapPath());
        // findMarkers must run before placeCamera, which reads spawnTile and leftToRight.
        findMarkers();
        // -100000 marks that no checkpoint is taken; respawn compares against it.
        savedPosition = new Point2D(-100000.0f, -100000.0f);
        savedState = null;
        placeCamera();

        viewPort = overlayLayer = new ViewPort();
        entityManager = entities = entityList = actors = enemyRegistry = viewPort;
        // This is app.game's EntityManager, not the imported app.nativead one the fields are typed
        // with.
        app.game.EntityManager.init();
        background = audioManager = createBackground();

        // Lives left from the last level carry over; only a spent count is refilled.
        if (lives <= 0) {
            lives = numberOfLives;
        }
        attemptCount = 0;
        hasBonus = 0;
        continueUsed = timeUp = false;
        dialogShown = rewardShown = false;
        playerDied = bossHit = false;
        // Integer arithmetic: a 480-pixel-high screen gives 312.
        Runner2.groundAnchorY = GameManager.screenHeight * 65 / 100;
        game = runner = new Runner2(entityManager);
        resetScale2();
        setFadeAlpha(0.0f);
        // Runs after placeCamera, so only the objects around the start tile are built now.
        spawnObjects();

        GameMain.resetCounters();
        UserSegment.saveLastPlayed(worldNumber, levelNumber, EpisodeSelectScreen.selectedEpisode);
        WeaponHud.setCount(coinCount2);
        FruitHud.setFruitCount(PlayerWallet.getFruitCount());
        playBackgroundMusic();
        // With the booster panel the level waits in 209 until the panel closes; otherwise the
        // runner enters at once.
        if (GameMain.showBoosters) {
            boosterScreen = new BoosterScreen(0, this);
            boosterScreen.onStart();
            setState(209);
        } else {
            setState(202);
        }
    }

    /**
     * Reads the start (id 1) and the exit (id 3, the Pillar) from the level layer. The start tile is
     * emptied; the exit stays, ObjectSpawner builds it. The level runs toward the exit.
     */
    public final void findMarkers() {
        int size = TileMap.tileSize;
        short[][] cells = tileMap.tiles[tileMap.layer];
        spawnTile = new Point2D(0.0f, 0.0f);
        // Without an exit tile the goal is the right edge, so such a map runs left to right.
        goalPosition = new Point2D(TileMap.pixelWidth, 0.0f);
        for (int row = 0; row < TileMap.heightInTiles; row++) {
            for (int col = 0; col < TileMap.widthInTiles; col++) {
                // Rows are the first index. With several start tiles the last in scan order wins;
                // each is emptied so it is never built as an object.
                if (cells[row][col] == 1) {
                    spawnTile = new Point2D(col * size, row * size);
                    cells[row][col] = 0;
                } else if (cells[row][col] == 3) {
                    // The goal is the centre of the exit tile: column 10, row 5 gives (504, 264).
                    goalPosition = new Point2D(col * size + size / 2, row * size + size / 2);
                }
            }
        }
        // An exit straight above or below the start counts as left to right.
        leftToRight = goalPosition.x >= spawnTile.x;
        cameraLeftAlign = !leftToRight;
        isReviveOffered = !leftToRight;
        bonusPos = new Point2D(goalPosition.x, goalPosition.y);
    }

    /**
     * Scrolls the map so the runner's tile sits at 30% of the width (70% when the level runs left)
     * and 65% of the height.
     */
    public final void placeCamera() {
        int size = TileMap.tileSize;
        float side = leftToRight ? 0.3f : 0.7f;
        // On an 800-pixel-wide screen with the start at x 480, running right: 480 + 24 - 240 =
        // 264.
        float x = spawnTile.x + size / 2 - GameManager.screenWidth * side;
        float y = spawnTile.y + size - GameManager.screenHeight * 0.65f;
        // Clamped to the map; a map narrower than the screen scrolls to 0, since max is applied
        // after min.
        tileMap.scrollX = Math.max(0, Math.min(x, TileMap.pixelWidth - GameManager.screenWidth));
        tileMap.scrollY = Math.max(0, Math.min(y, TileMap.pixelHeight - GameManager.screenHeight));
        tileMap.velocityY = 0;
    }

    /**
     * The world's background: jungle for levels 1 and 2, night for 3, water for 4 and the cave (desert
     * in world 10) for 5; the other episodes use the variants of the same layers.
     */
    public final Layer createBackground() {
        if (EpisodeSelectScreen.selectedEpisode == 1) {
            // In episode 1, levels 1, 2 and any number not listed get the jungle.
            switch (levelNumber) {
                case 3:
                    return new NightLevel();
                case 4:
                    return new WaterLevel();
                case 5:
                    return new BackgroundLayer();
                default:
                    return new JungleBackground();
            }
        }
        // In the other episodes level 5 and any number above it get BackgroundLayer(0).
        switch (levelNumber) {
            case 1:
                return new Background(0);
            case 2:
                return new Background(1);
            case 3:
                return new NightLevel(0);
            case 4:
                return new WaterLevel(0);
            default:
                return new BackgroundLayer(0);
        }
    }

    /**
     * Builds the objects of the level layer that come within a quarter screen of the view and are
     * not built yet. discovered marks them until EntityManager frees them out of view; bonusFlags
     * keeps collected items from coming back.
     */
    public final void spawnObjects() {
        TileMap map = tileMap;
        int size = TileMap.tileSize;
        int l = map.layer;
        // The int cast comes before the division: with scrollX 1000 on an 800-wide screen, columns
        // (1000 - 200) / 48 = 16 to (1000 + 1000) / 48 = 41. A window left of the map clamps to
        // column 0.
        int firstCol = Math.max(0, (int) (map.scrollX - GameManager.screenWidth / 4) / size);
        int lastCol = Math.min(TileMap.widthInTiles - 1, (int) (map.scrollX + GameManager.screenWidth * 5 / 4) / size);
        int firstRow = Math.max(0, (int) (map.scrollY - GameManager.screenHeight / 4) / size);
        int lastRow = Math.min(TileMap.heightInTiles - 1, (int) (map.scrollY + GameManager.screenHeight * 5 / 4) / size);
        for (int row = firstRow; row <= lastRow; row++) {
            for (int col = firstCol; col <= lastCol; col++) {
                int id = map.tiles[l][row][col];
                // Only object tiles are built; plain terrain ids stay in the map.
                if (id > 0 && !TileMap.discovered[l][row][col] && !TileMap.bonusFlags[l][row][col] && map.isObjectTile(id)) {
                    // Marked before spawning, so the next frame does not build the same tile
                    // twice.
                    TileMap.discovered[l][row][col] = true;
                    // ObjectSpawner takes the row before the column
                    ObjectSpawner.spawn(id, row, col, l);
                }
            }
        }
    }

    // ----------------------------------------------------
    //                 restart, continue, reload
    // ----------------------------------------------------

    /**
     * Starts the level again from its start, or from the last checkpoint taken, keeping what was
     * collected. Runs on the next update.
     */
    public void restartLevel() {
        pendingAction = 51;
    }

    /**
     * Loads the level again from its map. Runs on the next update.
     */
    public void initializeLevel() {
        pendingAction = 53;
    }

    /**
     * After a death: go on while lives are left, otherwise the game is over.
     */
    public void onContinue() {
        if (lives > 0) {
            restartLevel();
        } else {
            showGameOver();
        }
    }

    public void resetLevel() {
        onContinue();
    }

    public final void runPendingAction() {
        // Cleared before running, so an action another thread asks for meanwhile stays for the
        // next update.
        int action = pendingAction;
        pendingAction = 0;
        if (action == 51) {
            respawn();
        } else if (action == 53) {
            // The old level is released before the map is read again.
            disposeLevel();
            loadLevel();
        }
    }

    public final void respawn() {
        // Everything built is dropped and the discovered marks cleared, so spawnObjects rebuilds
        // what is in view after the move.
        entityManager.clear();
        EntityManager.foreground.clear();
        EntityManager.overlays.clear();
        EntityManager.projectiles.clear();
        tileMap.clearDiscovered(tileMap.layer);
        // The restart tile is the tile holding the checkpoint: (1000, 300) gives (960, 288).
        if (savedPosition.x > -100000.0f) {
            int size = TileMap.tileSize;
            spawnTile = new Point2D((int) (savedPosition.x / size) * size, (int) (savedPosition.y / size) * size);
        }
        placeCamera();
        playerDied = false;
        game.resetState();
        setFadeAlpha(0.0f);
        spawnObjects();
        playBackgroundMusic();
        setState(202);
    }

    /**
     * A death with lives left: the level restarts through ViewSwitcher (level action 51).
     */
    public void finishMiddleAd() {
        // ViewSwitcher carries out 51, the same restart code pendingAction uses.
        setState(208);
        GameMain.levelCap = 51;
        ViewSwitcher.startChange(602);
    }

    /**
     * The last life is lost: a continue is offered for livesCount fruits, for five seconds.
     */
    public void layoutPauseMenu() {
        stopMusic();
        timeUp = false;
        setState(223);
    }

    public boolean isTimeUp() {
        return timeUp;
    }

    public void showGameOver() {
        adVideoPlaying = false;
        stopMusic();
        stopVideo();
        SoundManager.pauseSound(GameConstants.soundGameOver);
        PlayerWallet.saveFruits();
        // the player's best, which the global high score table (603) sends
        GameMain.topScore = Math.max(GameMain.topScore, Collectible.score);
        // Stored as a string; the in-memory maximum is written after every game over.
        AppStorage.saveString("topScore", "" + GameMain.topScore);
        setState(205);
    }

    /**
     * The runner has just died: the camera stops and the death is counted.
     */
    public void resetPlayer() {
        setFadeAlpha(0.0f);
        consecutiveDeaths++;
        diedThisLevel = true;
        stopVideo();
    }

    // ----------------------------------------------------
    //                 level end
    // ----------------------------------------------------

    /**
     * The runner touched the exit: it walks on into it (state 206) until the exit's Pillar ends the
     * level.
     */
    public void showRevive() {
        // Only from play, so touching the exit again during the walk-in does nothing.
        if (state != 203) {
            return;
        }
        // Screen position plus scroll gives the map position.
        bonusPos = new Point2D(game.position.x + tileMap.scrollX, game.position.y + tileMap.scrollY);
        stopMusic();
        stopVideo();
        SoundManager.pauseSound(GameConstants.soundLevelClear);
        setState(206);
    }

    /**
     * Saves the cleared level: the next level of the episode is unlocked under the key its level
     * selector reads, and fruits and lives are stored.
     */
    public void onPlayerDied() {
        int episode = EpisodeSelectScreen.selectedEpisode;
        if (episode == 1 && worldNumber == 8) {
            // the Christmas world counts its own levels
            if (levelNumber >= GameMain.unlockedXmasLevels) {
                // Clearing Christmas level 3 with 3 unlocked opens 4; clearing level 5 keeps 5.
                GameMain.unlockedXmasLevels = Math.min(levelNumber + 1, 5);
                GameMain.saveUnlockedLevelsXmas();
            }
        } else {
            // levels are numbered through the episode, five a world, the Christmas world skipped
            int worldIndex = episode == 1 && worldNumber > 8 ? worldNumber - 1 : worldNumber;
            int cleared = (worldIndex - 1) * 5 + levelNumber;
            // Read for this episode before comparing, since the field is shared by all episodes.
            GameMain.unlockedLevels = GameMain.getUnlockedLevels(episode);
            if (cleared >= GameMain.unlockedLevels) {
                // Only episode 1 has a cap.
                GameMain.unlockedLevels = episode == 1 ? Math.min(cleared + 1, 50) : cleared + 1;
                if (episode == 1) {
                    GameMain.saveUnlockedLevels();
                } else if (episode == 2) {
                    GameMain.saveUnlockedLevelsNew();
                } else {
                    GameMain.saveUnlockedLevelsU3();
                }
            }
        }
        consecutiveDeaths = 0;
        PlayerWallet.saveFruits();
    }

    /**
     * Shows the level clear panel; the level selector follows on a tap or after three seconds.
     */
    public void showVideoAd() {
        setState(207);
    }

    /**
     * The boss is beaten: the level is cleared.
     */
    public void onLevelClear() {
        // Guards against a second clear, which would save again and restart the panel timer.
        if (state == 207) {
            return;
        }
        GameMain.markLevelComplete(worldNumber, levelNumber, EpisodeSelectScreen.selectedEpisode);
        SoundManager.pauseSound(GameConstants.soundBossClear);
        stopMusic();
        // The unlock is saved before the panel shows.
        onPlayerDied();
        showVideoAd();
    }

    /**
     * The level clear panel offers doubling its fruits by a video (remote showLevelClearAdReward,
     * from world showLevelClearAdRewardFromWorld on), until one has been watched.
     */
    public boolean isLevelClearRewardOffered() {
        return GameMain.levelClearAdReward && worldNumber >= GameMain.adRewardWorld && !canRespawn;
    }

    public final void leaveLevel() {
        canRespawn = false;
        // State -1 first, so nothing of the level runs while the view changes.
        setState(-1);
        GameMain.switchViewWithAd(selectorView());
    }

    // ----------------------------------------------------
    //                 lives, ads
    // ----------------------------------------------------

    public void onLifeGained() {
        showLifeGain(1);
    }

    public void showLifeGain(int count) {
        lives += count;
        SoundManager.pauseSound(GameConstants.soundOneUp);
        // The message is shown for 1500 and drifts upward from the runner's head.
        EntityManager.zones.addMessage("+" + count + " " + LocaleManager.translate("Life"), 1500,
                new Point2D(game.position.x, game.position.y - game.bounds.height() / 2.0f), new Point2D(0.0f, -1.0f));
        app.game.EntityManager.opacity = 255;
        app.game.EntityManager.fadeTimer = 3000;
    }

    /**
     * A rewarded video is about to play for a power-up: the level's sounds stop.
     */
    public void resetSpawnIndices() {
        SoundManager.stopAllSounds();
        stopMusic();
    }

    /**
     * The random TV's video is over: play goes on.
     */
    public void resumeAfterAd() {
        RandomTvEntity.tvAdPlaying = false;
        dialogShown = false;
        playMusicIfIdle();
    }

    public void onDialogClosed() {
        dialogShown = false;
    }

    /**
     * Fruits were spent in the level: the HUD shows the new count.
     */
    public void refreshDisplay() {
        FruitHud.setFruitCount(PlayerWallet.getFruitCount());
    }

    // ----------------------------------------------------
    //                 music
    // ----------------------------------------------------

    public void playBackgroundMusic() {
        if (background != null && background.audioClip != null) {
            background.audioClip.play();
        }
    }

    /**
     * The level's loop comes back unless a power-up loop is playing.
     */
    public void playMusicIfIdle() {
        if (!SoundManager.isPlaying(GameConstants.itemId519) && !SoundManager.isPlaying(GameConstants.itemId521)) {
            playBackgroundMusic();
        }
    }

    public void stopMusic() {
        if (background != null && background.audioClip != null) {
            background.audioClip.stop();
        }
    }

    /**
     * The power-up loop, which plays instead of the level's loop.
     */
    public void playLoopAudio() {
        SoundManager.pauseSound(GameConstants.itemId519);
    }

    public void stopVideo() {
        SoundManager.stopSound(GameConstants.itemId519);
        SoundManager.stopSound(GameConstants.itemId521);
    }

    // ----------------------------------------------------
    //                 camera
    // ----------------------------------------------------

    public void setFadeAlpha(float step) {
        // Called with 0 on load, respawn and death, so the map stops scrolling.
        scrollStep = step;
    }

    public float getScrollX() {
        return scrollStep;
    }

    public float getProgress() {
        return getScrollX();
    }

    public float getScrollTarget() {
        return getScrollX();
    }

    public float getShiftX() {
        return getScrollX();
    }

    public void resetScale2() {
        resetScale();
        GameManager.timer.applyZoom(1.0f);
    }

    /**
     * Entities register their hit box with the level once they are built.
     */
    public void clearLayers(Entity entity) {
        EntityManager.updateHitBox(entity);
    }

    public void addEntity(Entity entity) {
        EntityManager.updateHitBox(entity);
    }

    public void register(Entity entity) {
        EntityManager.updateHitBox(entity);
    }

    // ----------------------------------------------------
    //                 frame
    // ----------------------------------------------------

    @Override
    public void update() {
        // A pending restart or reload runs before anything of this frame, so the frame sees the
        // new level.
        if (pendingAction != 0) {
            runPendingAction();
        }
        stateTicks++;
        if (popupTimer.tick()) {
            popupTimer.stop();
        }
        // an ad is on screen
        if (dialogShown || state == 201) {
            return;
        }
        switch (state) {
            case 204:
            case 205:
            case 208:
                return;
            case 207:
                // 180 updates is three seconds at 60 updates a second.
                if (stateTicks > 180) {
                    leaveLevel();
                }
                return;
            case 209:
                boosterScreen.updateScreen();
                return;
            case 220:
                // the level holds still while a prompt of the map grows in and out
                for (int i = 0; i < EntityManager.entities.size(); i++) {
                    Entity prompt = EntityManager.entities.get(i);
                    if (prompt instanceof ContinuePrompt) {
                        // Reset before each tick so only this prompt's removal request counts.
                        EntityManager.removeRequested = false;
                        prompt.tick();
                        if (EntityManager.removeRequested) {
                            EntityManager.entities.remove(prompt);
                            // Steps back so the entity that moved into this slot is not skipped.
                            i--;
                        }
                    }
                }
                return;
            case 223:
                // the save-me offer runs out after five seconds
                if (stateTicks > 300) {
                    timeUp = true;
                    showGameOver();
                }
                return;
            default:
                break;
        }
        if (currentScale != targetScale) {
            // Moves 5% of the gap each update and snaps within 0.005: from 1.0 toward 1.5 the
            // first step gives 1.025.
            currentScale = Math.abs(targetScale - currentScale) < 0.005f ? targetScale : MathUtil.lerp(currentScale, targetScale, 0.05f);
            GameManager.timer.applyZoom(currentScale);
        }
        // the background layer runs the runner, scrolls the map and updates the entities
        background.update();
        // After background.update, because the map has just scrolled and new tiles may be in view.
        spawnObjects();
        app.game.EntityManager.update();
    }

    @Override
    public void renderFrame(PolygonSpriteBatch g, float alpha) {
        if (state == 201 || background == null) {
            return;
        }
        background.draw(g);
    }

    @Override
    public void renderScreen(PolygonSpriteBatch g) {
        if (state == 201 || background == null) {
            return;
        }
        background.drawForeground(g);
        app.game.EntityManager.drawAll(g);
        int w = GameManager.screenWidth;
        int h = GameManager.screenHeight;
        if (state == 203) {
            drawControls(g, w, h);
        } else if (state == 204) {
            drawPanel(g, LocaleManager.translate("Paused"), LocaleManager.translate("Resume"), LocaleManager.translate("Levels"));
        } else if (state == 205) {
            drawPanel(g, LocaleManager.translate("Game Over"), LocaleManager.translate("Retry"), LocaleManager.translate("Levels"));
            drawChoice(g, LocaleManager.translate("High Scores"));
        } else if (state == 207) {
            drawPanel(g, LocaleManager.translate("Level Clear"), LocaleManager.translate("Fruits") + " " + attemptCount,
                    isLevelClearRewardOffered() ? "x2 " + LocaleManager.translate("Watch Video") : "");
        } else if (state == 223) {
            // Integer division counts down 5, 4, 3, 2, 1, one number a second.
            drawPanel(g, LocaleManager.translate("Continue?") + " " + (5 - stateTicks / 60),
                    livesCount + " " + LocaleManager.translate("Fruits"), LocaleManager.translate("No"));
            drawChoice(g, LocaleManager.translate("Watch Video"));
        }
        if (state == 209) {
            boosterScreen.drawScreen(g);
        }
        if (rewardShown && rewardPopup != null) {
            rewardPopup.draw(g);
        }
        if (debugMode && popupTimer.isRunning()) {
            Sprite.drawTextAt(g, lastLevelName + " " + lastStateName + " " + fadeAlpha, 10, h - 30, 255, 255, 0, 255);
        }
    }

    /**
     * Touch areas: left and right at the bottom left, a stone throw at the bottom right, a jump on
     * the rest of the right half and pause at the top right.
     */
    public final void drawControls(PolygonSpriteBatch g, int w, int h) {
        // The areas match the ones onScroll tests; a held move draws brighter, alpha 80 instead of
        // 40.
        Sprite.drawSpriteDefault(g, 0, h * 0.6f, w * 0.12f, h * 0.4f, 255, 255, 255, leftPointer >= 0 ? 80 : 40);
        Sprite.drawSpriteDefault(g, w * 0.12f, h * 0.6f, w * 0.12f, h * 0.4f, 255, 255, 255, rightPointer >= 0 ? 80 : 40);
        Sprite.drawSpriteDefault(g, w * 0.76f, h * 0.6f, w * 0.12f, h * 0.4f, 255, 255, 255, 40);
        Sprite.drawSpriteDefault(g, w * 0.9f, 0, w * 0.1f, h * 0.12f, 255, 255, 255, 40);
        Sprite.drawTextAt(g, "<", w * 0.05f, h * 0.8f, 255, 255, 255, 200);
        Sprite.drawTextAt(g, ">", w * 0.17f, h * 0.8f, 255, 255, 255, 200);
        Sprite.drawTextAt(g, "||", w * 0.94f, h * 0.04f, 255, 255, 255, 200);
    }

    /**
     * A dimmed screen with a title and the two choices, left half and right half.
     */
    public final void drawPanel(PolygonSpriteBatch g, String title, String left, String right) {
        int w = GameManager.screenWidth;
        int h = GameManager.screenHeight;
        SpriteFont font = gameOverFont;
        Sprite.drawSpriteDefault(g, 0, 0, w, h, 0, 0, 0, 160);
        if (font == null) {
            return;
        }
        // Each text is centred on its x by subtracting half its measured width.
        font.drawTextColored(title, g, w / 2 - font.measure(title) / 2, h * 0.3f, 255, 255, 255, 255);
        font.drawTextColored(left, g, w / 4 - font.measure(left) / 2, h * 0.6f, 255, 255, 255, 255);
        font.drawTextColored(right, g, w * 3 / 4 - font.measure(right) / 2, h * 0.6f, 255, 255, 255, 255);
    }

    /**
     * A third choice of a panel, at the bottom.
     */
    public final void drawChoice(PolygonSpriteBatch g, String choice) {
        if (gameOverFont != null) {
            gameOverFont.drawTextColored(choice, g, GameManager.screenWidth / 2 - gameOverFont.measure(choice) / 2, GameManager.screenHeight * 0.8f, 255, 255, 255, 255);
        }
    }

    // ----------------------------------------------------
    //                 input
    // ----------------------------------------------------

    @Override
    public void onKeyDown(int keyCode) {
        if (state != 203 || game == null) {
            return;
        }
        if (keyCode == 116) {
            game.tryLeftMove();
        } else if (keyCode == 117) {
            game.tryRightMove();
        } else if (keyCode == 114) {
            game.tryJump(false);
        } else if (keyCode == 150 && coinCount2 > 0) {
            // a throw spends a stone (Runner2.fireProjectile): none left, no throw
            game.performThrow();
        }
    }

    @Override
    public void onKeyUp(int keyCode) {
        if (game == null) {
            return;
        }
        if (keyCode == 116) {
            game.movingLeft = false;
            game.resetTargetSpeed();
        } else if (keyCode == 117) {
            game.movingRight = false;
            game.resetTargetSpeed();
        }
    }

    /**
     * A touch goes down.
     */
    @Override
    public void onScroll(int id, int x, int y) {
        int w = GameManager.screenWidth;
        int h = GameManager.screenHeight;
        // A tap while the reward popup shows only closes it.
        if (rewardShown) {
            rewardShown = false;
            return;
        }
        switch (state) {
            case 203:
                // The first touch after setSkipInput is used up whatever it hits.
                if (skipInput) {
                    skipInput = false;
                } else if (x > w * 0.9f && y < h * 0.12f) {
                    pause();
                } else if (y > h * 0.6f && x < w * 0.12f) {
                    leftPointer = id;
                    game.tryLeftMove();
                } else if (y > h * 0.6f && x < w * 0.24f) {
                    rightPointer = id;
                    game.tryRightMove();
                } else if (y > h * 0.6f && x > w * 0.76f && x < w * 0.88f) {
                    if (coinCount2 > 0) {
                        game.performThrow();
                    }
                } else if (x > w / 2) {
                    game.tryJump(false);
                }
                return;
            case 204:
                GameMain.playClickSound();
                if (x < w / 2) {
                    resume();
                } else {
                    leaveLevel();
                }
                return;
            case 205:
                GameMain.playClickSound();
                // Lives are refilled on any tap of the panel, leaving included.
                lives = numberOfLives;
                if (y > h * 0.75f) {
                    // the global high score table (603)
                    setState(-1);
                    GameMain.switchViewWithAd(603);
                } else if (x < w / 2) {
                    initializeLevel();
                } else {
                    leaveLevel();
                }
                return;
            case 207:
                if (x > w / 2 && isLevelClearRewardOffered()) {
                    // a rewarded video doubles the level's fruits (AdRewardThread, canRespawn)
                    GameMain.playClickSound();
                    // canRespawn set now hides the offer from then on; dialogShown holds the level
                    // while the video plays.
                    canRespawn = dialogShown = true;
                    GameMain.showRewardedAd(null, "levelClearAdReward", "fruits");
                } else if (stateTicks > 30) {
                    leaveLevel();
                }
                return;
            case 209:
                boosterScreen.onTouchDown(id, x, y);
                return;
            case 220:
                // the prompt leaves on a tap (or OK) once it has been shown long enough
                for (int i = 0; i < EntityManager.entities.size(); i++) {
                    if (EntityManager.entities.get(i) instanceof ContinuePrompt) {
                        ((ContinuePrompt) EntityManager.entities.get(i)).triggerExit();
                    }
                }
                return;
            case 223:
                // Bottom quarter plays the video, left half buys the continue, right half
                // declines.
                if (y > h * 0.75f) {
                    // the save-me by rewarded video: AdRewardThread gives one life and restarts
                    GameMain.playClickSound();
                    adVideoPlaying = dialogShown = true;
                    GameMain.showRewardedAd(null, "saveMe", "revive");
                } else if (x < w / 2) {
                    buyContinue();
                } else {
                    GameMain.playClickSound();
                    showGameOver();
                }
                return;
            default:
                return;
        }
    }

    /**
     * A touch comes up: the move it held stops.
     */
    @Override
    public void onResize(int id, int x, int y) {
        if (state == 209) {
            boosterScreen.onTouchUp(id, x, y);
            return;
        }
        if (game == null) {
            return;
        }
        // Only the touch that pressed a move releases it; another finger coming up leaves the move
        // on.
        if (id == leftPointer) {
            leftPointer = -1;
            game.movingLeft = false;
            game.resetTargetSpeed();
        }
        if (id == rightPointer) {
            rightPointer = -1;
            game.movingRight = false;
            game.resetTargetSpeed();
        }
    }

    /**
     * The save-me continue for livesCount fruits: one life, from the start or the last checkpoint.
     */
    public final void buyContinue() {
        if (PlayerWallet.getFruitCount() > livesCount) {
            GameMain.playClickSound();
            PlayerWallet.spendFruits(livesCount, "saveMe", GameMain.getVersionString());
            continueUsed = true;
            adVideoPlaying = false;
            // The continue sets one life, not one more.
            lives = 1;
            restartLevel();
        } else {
            GameMain.playInsufficientSound();
        }
    }

    public final void pause() {
        stopMusic();
        setState(204);
    }

    public final void resume() {
        setState(203);
        playMusicIfIdle();
    }

    /**
     * Back: pause while playing, resume when paused, leave from the end panels.
     */
    @Override
    public void onLeave() {
        // A runner still entering pauses as well.
        if (state == 203 || state == 202) {
            pause();
        } else if (state == 204) {
            resume();
        } else if (state == 205 || state == 207) {
            leaveLevel();
        } else if (state == 223) {
            showGameOver();
        }
    }

    /**
     * The app goes to the background: a level in play pauses.
     */
    @Override
    public void onHide() {
        // Only a level in play pauses; music stops in every state.
        if (state == 203) {
            pause();
        }
        stopMusic();
    }

    @Override
    public void onShow() {
    }

    // ----------------------------------------------------
    //                 leaving
    // ----------------------------------------------------

    /**
     * Leaving the view releases the level.
     */
    @Override
    public void onEnter() {
        disposeLevel();
        // Statics are cleared only if they still point here, so a newer level screen already built
        // keeps its own.
        if (instance == this) {
            instance = current = world = controller = stage = overlay = hud = activeScreen = null;
            game = runner = null;
            player = tileMap = null;
            entities = entityList = actors = enemyRegistry = null;
            audioManager = null;
        }
        setState(-1);
        resetScale2();
    }

    public final void disposeLevel() {
        // Music and loops stop before the sounds are released.
        stopMusic();
        stopVideo();
        SoundManager.stopAllSounds();
        SoundManager.releaseSounds();
        if (background != null) {
            background.dispose();
            // Nulled, so a second disposeLevel skips it.
            background = null;
        }
        if (entityManager != null) {
            entityManager.clear();
            EntityManager.foreground.clear();
            EntityManager.overlays.clear();
            EntityManager.projectiles.clear();
        }
        if (tileMap != null) {
            tileMap.unloadTiles();
        }
        TargetManager.clearTargets();
        CongratsVfx.releasePool();
        Effect.disposePool();
    }

    @Override
    public void onCommand(String cmd) {
    }

    @Override
    public void onMessage(String id) {
    }

    @Override
    public void onPointerDown(int x, int y) {
    }

    @Override
    public void onPointerMove(int id, int x, int y) {
    }

    @Override
    public void onPointerUp(int selection, int id) {
    }
}
