/*
 * Loads and keeps in static fields the Spine atlases and skeleton data, sprites, sprite strips and
 * fonts that the menu, store, booster screen and levels draw. Every atlas read goes through
 * loadAtlas, which reads directly on the main thread and from any other thread posts an
 * AssetLoadTask and polls until the main thread has filled the atlas hand-off fields. readSkeleton
 * then parses the matching JSON against that atlas, so each skeleton loader reads its atlas first.
 * loadAll keeps a flag so the level set beyond the runner is read once. clearAllAssets nulls every
 * field and the flag, so each group reads again on its next load call. Several fields are aliases
 * of one loaded object rather than separate reads.
 */
package app.game;

import app.core.GameApp;
import app.core.Log;
import app.core.PlatformService;
import app.core.Sprite;
import app.core.SpriteFrame;
import app.nativead.SkeletonLoader;
import app.nativead.SpriteFont;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import java.io.IOException;
import java.util.Locale;

/**
 * Shared skeletons, images and fonts of the menu, store, booster screen and levels. Each group is
 * loaded by the screen that first needs it; clearAllAssets (StaticReset) drops them all.
 *
 * Skeleton pairs are named as their callers name them, so within a pair either name may be the
 * atlas: the first argument a caller passes to SpineAnimation is always the TextureAtlas and the
 * second the SkeletonData.
 */
public class Assets {

    /**
     * Hand-over from AssetLoadTask: loadAtlas waits on atlasReady while the main thread reads the
     * atlas into atlas.
     */
    public static TextureAtlas atlas;
    public static boolean atlasReady;
    /**
     * Held by loadAtlas for a whole hand-off, so two background threads cannot interleave their
     * requests and read each other's result out of the single shared atlas field.
     */
    public static final Object atlasLock = new Object();

    // menu: shop notification ("idle") and the Christmas Santa ("stand")
    public static TextureAtlas idleSkeletonPath, standSkeletonPath;
    public static SkeletonData idleAtlasPath, standAtlasPath;

    // store: tile highlight ("idle") and stars ("stars") share one skeleton
    public static TextureAtlas storeAtlas, HIGHLIGHT_ATLAS, STARS_ATLAS;
    /**
     * These three pairs are filled together by loadStoreAssets and always name the same atlas and
     * the same skeleton after it returns.
     */
    public static SkeletonData storeSkeleton, HIGHLIGHT_SKELETON, STARS_SKELETON;

    // booster screen
    public static SkeletonLoader boosterLoader, stageLoader;
    /**
     * Filled by loadBoosterAnimations; a font whose read throws keeps its previous value, which is
     * null after clearAllAssets.
     */
    public static SpriteFont titleFont, font, smallFont;

    // level skeletons
    public static TextureAtlas runnerAtlas, shieldAtlas, altSkeletonPath, bossSkeleton, xmasBossSkeleton, bouncerAtlas,
            collectibleAtlas, effectSkeleton, powerUpSpineAtlas, genieSpineAtlas, heroSkeleton, hopperSkeleton,
            sceneAtlas, lungeSkeleton, monsterSpineAtlas, patrolSkeleton, petSkeleton, pickupAtlas, skeletonPath,
            actorAtlas, rewardSkeleton, walkerAtlas, creatureAtlas;
    /**
     * walkerSkeleton and walkerData are both read against walkerAtlas, and the two creature data
     * against creatureAtlas, so this list has more entries than the atlas list above and those
     * three have no atlas field of their own.
     */
    public static SkeletonData runnerSkeleton, shieldSkeleton, altAtlasPath, bossAtlas, xmasBossAtlas, bouncerSkeleton,
            collectibleSkeleton, effectAtlas, powerUpSpineData, genieSpineData, heroAtlas, hopperAtlas,
            sceneSkeleton, lungeAtlas, monsterSpineData, patrolAtlas, petAtlas, pickupSkeleton, atlasPath,
            actorSkeleton, rewardAtlas, walkerSkeleton, walkerData, hoppingCreatureData, risingCreatureData;

    // level images
    public static Sprite adIcon, lockIcon, capTop, capBottom, dropperChain, tooltipMarker, gaugeFrame, gaugeFill,
            gaugeMarker, healthBarFill, healthBarExtraFill, hudBackground, hudPanel, livesIcon, livesPanel,
            patrolEnemySprite, promptA, promptB, rewardBoxSheet, rewardBoxOpenSheet, rewardIcon;
    /**
     * Sprite strips cut by frames; weaponIcons is cut with a count of 1, so it holds the whole
     * image as its one frame.
     */
    public static Sprite[] magnetFrames, dropperFrames, chaserFrames, bouncingFrames, lifeFrames, tooltipLeftFrames,
            tooltipRightFrames, weaponIcons, leafFrames1, leafFrames2, leafFrames3, leafFrames4, leafFrames5,
            leafFrames6, leafFrames7, leafFrames8, leafFrames9;
    /**
     * Frame sequences from SpriteFrame.parseSprites, which is given a path without an extension.
     */
    public static SpriteFrame[] runnerWalk, runnerHit, pillarLeft, pillarRight, projectileFrames,
            projectileBurstFrames, effectFramesA, effectFramesB;

    /**
     * Set once the level assets other than the runner are loaded; the runner is read again on
     * every loadAll, so it follows the skin chosen in the store.
     */
    public static boolean levelAssetsLoaded;

    /**
     * Reads an atlas on the main thread; other threads hand it to the main thread through
     * AssetLoadTask and wait, so the main thread must keep running.
     */
    public static TextureAtlas loadAtlas(String path) {
        // On the main thread the atlas must be read inline: posting a runnable and then waiting
        // would never finish, because Gdx.app.postRunnable runs its task on that same thread,
        // which would be stuck in the wait loop.
        if (Thread.currentThread().getId() == GameApp.mainThreadId) {
            return new TextureAtlas(Gdx.files.internal(path));
        }
        synchronized (atlasLock) {
            // Reset before posting so a true left over from an earlier hand-off cannot end this
            // wait before the new atlas is in atlas.
            atlasReady = false;
            Gdx.app.postRunnable(new AssetLoadTask(path));
            // Polls every 2 ms with no time limit; the calling thread stays here until the main
            // thread has run the posted task.
            while (!atlasReady) {
                PlatformService.sleepMillis(2);
            }
            // The result is taken and the shared field cleared while the lock is still held, so
            // the next request starts from null and the hand-off does not keep a reference to this
            // atlas.
            TextureAtlas loaded = atlas;
            atlas = null;
            return loaded;
        }
    }

    /**
     * Reads a Spine JSON skeleton at scale 1, its regions from the given atlas.
     */
    public static SkeletonData readSkeleton(TextureAtlas regions, String path) {
        return readSkeleton(regions, path, 1f);
    }

    public static SkeletonData readSkeleton(TextureAtlas regions, String path, float scale) {
        SkeletonJson json = new SkeletonJson(regions);
        // The scale is set before parsing because SkeletonJson applies it to bone lengths and
        // positions as it reads; changing it afterwards would not affect already read data.
        json.setScale(scale);
        return json.readSkeletonData(Gdx.files.internal(path));
    }

    /**
     * Folder of the outfit's skeleton, without extension: add ".atlas" or ".json".
     */
    public static String playerSkeletonPath(Runner2.Outfit outfit) {
        // Example: Outfit CLASSIC gives "skeletons/gameworld/player/classic/skeleton". Locale.ROOT
        // keeps the lowercasing independent of the device language, where a locale-specific rule
        // could change letters such as I.
        return "skeletons/gameworld/player/" + outfit.name().toLowerCase(Locale.ROOT) + "/skeleton";
    }

    public static void loadNotificationSkeleton() {
        idleSkeletonPath = loadAtlas("skeletons/menu/notification/skeleton.atlas");
        // The atlas is read first because the JSON's attachments are resolved against its regions
        // while parsing.
        idleAtlasPath = readSkeleton(idleSkeletonPath, "skeletons/menu/notification/skeleton.json");
    }

    public static void loadSantaSkeleton() {
        standSkeletonPath = loadAtlas("skeletons/menu/santa/skeleton.atlas");
        standAtlasPath = readSkeleton(standSkeletonPath, "skeletons/menu/santa/skeleton.json");
    }

    /**
     * Read again on every store visit, because leaving a store panel disposes storeAtlas.
     */
    public static void loadStoreAssets() {
        storeAtlas = loadAtlas("images/storeScreen/effects/skeleton.atlas");
        storeSkeleton = readSkeleton(storeAtlas, "images/storeScreen/effects/skeleton.json");
        // Assigned from the fresh read on each call, so after a store visit all six fields point
        // at the new pair; references kept from an earlier visit are not updated.
        HIGHLIGHT_ATLAS = storeAtlas;
        HIGHLIGHT_SKELETON = storeSkeleton;
        STARS_ATLAS = storeAtlas;
        STARS_SKELETON = storeSkeleton;
    }

    public static void loadBoosterAnimations() {
        boosterLoader = new SkeletonLoader("BoosterAnimation/booster", 1f, true);
        stageLoader = new SkeletonLoader("BoosterAnimation/stage", 1f, true);
        // Fonts are read in order; if the second throws, titleFont is already new while font and
        // smallFont keep their old values. The error is logged locally and sent to the platform,
        // and the method returns normally.
        try {
            titleFont = new SpriteFont("fonts/gameplay/fonts");
            font = new SpriteFont("images/storeScreen/font/storeFont1");
            smallFont = new SpriteFont("images/gui/gameOver/fonts");
        } catch (IOException e) {
            Log.logException("Assets->loadBoosterAnimations", e);
            PlatformService.logErrorAsync("Assets->loadBoosterAnimations", e);
        }
    }

    /**
     * Loads what levels draw: the runner in the current skin, then, on the first call only, the
     * other level skeletons, images and Images.
     */
    public static void loadAll() {
        // No skin chosen yet (null) falls back to CLASSIC. Example: skin null gives runner
        // "skeletons/gameworld/player/classic/skeleton", read as ".atlas" then ".json".
        String runner = playerSkeletonPath(PlayerWallet.getSkin() == null ? Runner2.Outfit.CLASSIC : PlayerWallet.getSkin());
        runnerAtlas = loadAtlas(runner + ".atlas");
        // the outfit skeletons are drawn in large units; 0.08 is the scale the store reads them at too
        runnerSkeleton = readSkeleton(runnerAtlas, runner + ".json", 0.08f);
        // Everything below runs only on the first call after start or after clearAllAssets; later
        // calls return here with just the runner replaced.
        if (levelAssetsLoaded) {
            return;
        }
        shieldAtlas = loadAtlas("skeletons/gameworld/shield/skeleton.atlas");
        shieldSkeleton = readSkeleton(shieldAtlas, "skeletons/gameworld/shield/skeleton.json");
        altSkeletonPath = loadAtlas("skeletons/gameworld/direction/skeleton.atlas");
        altAtlasPath = readSkeleton(altSkeletonPath, "skeletons/gameworld/direction/skeleton.json");
        bossSkeleton = loadAtlas("skeletons/gameworld/boss/skeleton.atlas");
        bossAtlas = readSkeleton(bossSkeleton, "skeletons/gameworld/boss/skeleton.json");
        xmasBossSkeleton = loadAtlas("skeletons/gameworld/xmasBoss/skeleton.atlas");
        xmasBossAtlas = readSkeleton(xmasBossSkeleton, "skeletons/gameworld/xmasBoss/skeleton.json");
        bouncerAtlas = loadAtlas("skeletons/gameworld/bouncer/skeleton.atlas");
        bouncerSkeleton = readSkeleton(bouncerAtlas, "skeletons/gameworld/bouncer/skeleton.json");
        collectibleAtlas = loadAtlas("skeletons/gameworld/collectible/skeleton.atlas");
        collectibleSkeleton = readSkeleton(collectibleAtlas, "skeletons/gameworld/collectible/skeleton.json");
        // One effects skeleton serves the congratulation effects and the power-up glows.
        effectSkeleton = loadAtlas("skeletons/gameworld/effects/skeleton.atlas");
        effectAtlas = readSkeleton(effectSkeleton, "skeletons/gameworld/effects/skeleton.json");
        powerUpSpineAtlas = effectSkeleton;
        powerUpSpineData = effectAtlas;
        genieSpineAtlas = loadAtlas("skeletons/gameworld/geniePower/skeleton.atlas");
        genieSpineData = readSkeleton(genieSpineAtlas, "skeletons/gameworld/geniePower/skeleton.json");
        heroSkeleton = loadAtlas("skeletons/gameworld/hero/skeleton.atlas");
        heroAtlas = readSkeleton(heroSkeleton, "skeletons/gameworld/hero/skeleton.json");
        hopperSkeleton = loadAtlas("skeletons/gameworld/hopper/skeleton.atlas");
        hopperAtlas = readSkeleton(hopperSkeleton, "skeletons/gameworld/hopper/skeleton.json");
        sceneAtlas = loadAtlas("skeletons/gameworld/scene/skeleton.atlas");
        sceneSkeleton = readSkeleton(sceneAtlas, "skeletons/gameworld/scene/skeleton.json");
        lungeSkeleton = loadAtlas("skeletons/gameworld/lunge/skeleton.atlas");
        lungeAtlas = readSkeleton(lungeSkeleton, "skeletons/gameworld/lunge/skeleton.json");
        monsterSpineAtlas = loadAtlas("skeletons/gameworld/monster/skeleton.atlas");
        monsterSpineData = readSkeleton(monsterSpineAtlas, "skeletons/gameworld/monster/skeleton.json");
        patrolSkeleton = loadAtlas("skeletons/gameworld/patrol/skeleton.atlas");
        patrolAtlas = readSkeleton(patrolSkeleton, "skeletons/gameworld/patrol/skeleton.json");
        petSkeleton = loadAtlas("skeletons/gameworld/pet/skeleton.atlas");
        petAtlas = readSkeleton(petSkeleton, "skeletons/gameworld/pet/skeleton.json");
        pickupAtlas = loadAtlas("skeletons/gameworld/pickup/skeleton.atlas");
        pickupSkeleton = readSkeleton(pickupAtlas, "skeletons/gameworld/pickup/skeleton.json");
        // power-up stones and the TV box
        skeletonPath = loadAtlas("skeletons/gameworld/powerUp/skeleton.atlas");
        atlasPath = readSkeleton(skeletonPath, "skeletons/gameworld/powerUp/skeleton.json");
        actorAtlas = loadAtlas("skeletons/gameworld/actor/skeleton.atlas");
        actorSkeleton = readSkeleton(actorAtlas, "skeletons/gameworld/actor/skeleton.json");
        rewardSkeleton = loadAtlas("skeletons/gameworld/reward/skeleton.atlas");
        rewardAtlas = readSkeleton(rewardSkeleton, "skeletons/gameworld/reward/skeleton.json");
        // the walker and the crow share one atlas, as do the two creatures
        walkerAtlas = loadAtlas("skeletons/gameworld/walker/skeleton.atlas");
        walkerSkeleton = readSkeleton(walkerAtlas, "skeletons/gameworld/walker/skeleton.json");
        // Each readSkeleton parses its JSON separately, so the walker and the crow share textures
        // but each has its own bones and animations.
        walkerData = readSkeleton(walkerAtlas, "skeletons/gameworld/walker/crow.json");
        creatureAtlas = loadAtlas("skeletons/gameworld/creature/skeleton.atlas");
        hoppingCreatureData = readSkeleton(creatureAtlas, "skeletons/gameworld/creature/hopping.json");
        risingCreatureData = readSkeleton(creatureAtlas, "skeletons/gameworld/creature/rising.json");
        // One IOException ends the whole image block: fields after the failing read keep their old
        // values, yet Images.load still runs and the flag is still set, so later calls do not read
        // these images again.
        try {
            adIcon = new Sprite("images/gameworld/adIcon.png");
            lockIcon = new Sprite("images/gameworld/lockIcon.png");
            capTop = new Sprite("images/gameworld/pillar/capTop.png");
            capBottom = new Sprite("images/gameworld/pillar/capBottom.png");
            dropperChain = new Sprite("images/gameworld/dropper/chain.png");
            tooltipMarker = new Sprite("images/gameworld/tooltip/marker.png");
            gaugeFrame = new Sprite("images/gameworld/gauge/frame.png");
            gaugeFill = new Sprite("images/gameworld/gauge/fill.png");
            gaugeMarker = new Sprite("images/gameworld/gauge/marker.png");
            healthBarFill = new Sprite("images/gameworld/healthBar/fill.png");
            healthBarExtraFill = new Sprite("images/gameworld/healthBar/extraFill.png");
            hudBackground = new Sprite("images/gameworld/hud/background.png");
            hudPanel = new Sprite("images/gameworld/hud/panel.png");
            livesIcon = new Sprite("images/gameworld/hud/livesIcon.png");
            livesPanel = new Sprite("images/gameworld/hud/livesPanel.png");
            patrolEnemySprite = new Sprite("images/gameworld/patrolEnemy.png");
            promptA = new Sprite("images/gameworld/prompt/promptA.png");
            promptB = new Sprite("images/gameworld/prompt/promptB.png");
            rewardBoxSheet = new Sprite("images/gameworld/rewardBox/closed.png");
            rewardBoxOpenSheet = new Sprite("images/gameworld/rewardBox/open.png");
            rewardIcon = new Sprite("images/gameworld/hud/rewardIcon.png");
            // A count of 2 cuts the strip into a left and a right half, each one frame.
            magnetFrames = frames("images/gameworld/magnet.png", 2);
            dropperFrames = frames("images/gameworld/dropper/dropper.png", 2);
            chaserFrames = frames("images/gameworld/chaser/chaser.png", 2);
            bouncingFrames = frames("images/gameworld/bouncing.png", 2);
            lifeFrames = frames("images/gameworld/life.png", 2);
            tooltipLeftFrames = frames("images/gameworld/tooltip/left.png", 2);
            tooltipRightFrames = frames("images/gameworld/tooltip/right.png", 2);
            weaponIcons = frames("images/gameworld/hud/weaponIcon.png", 1);
            leafFrames1 = frames("images/gameworld/leaves/leaf1.png", 2);
            leafFrames2 = frames("images/gameworld/leaves/leaf2.png", 2);
            leafFrames3 = frames("images/gameworld/leaves/leaf3.png", 2);
            leafFrames4 = frames("images/gameworld/leaves/leaf4.png", 2);
            leafFrames5 = frames("images/gameworld/leaves/leaf5.png", 2);
            leafFrames6 = frames("images/gameworld/leaves/leaf6.png", 2);
            leafFrames7 = frames("images/gameworld/leaves/leaf7.png", 2);
            leafFrames8 = frames("images/gameworld/leaves/leaf8.png", 2);
            leafFrames9 = frames("images/gameworld/leaves/leaf9.png", 2);
            runnerWalk = SpriteFrame.parseSprites("images/gameworld/runner/walk");
            runnerHit = SpriteFrame.parseSprites("images/gameworld/runner/hit");
            pillarLeft = SpriteFrame.parseSprites("images/gameworld/pillar/left");
            pillarRight = SpriteFrame.parseSprites("images/gameworld/pillar/right");
            projectileFrames = SpriteFrame.parseSprites("images/gameworld/projectile/flying");
            projectileBurstFrames = SpriteFrame.parseSprites("images/gameworld/projectile/burst");
            effectFramesA = SpriteFrame.parseSprites("images/gameworld/effect/effectA");
            effectFramesB = SpriteFrame.parseSprites("images/gameworld/effect/effectB");
        } catch (IOException e) {
            Log.logException("Assets->loadAll", e);
            PlatformService.logErrorAsync("Assets->loadAll", e);
        }
        // The flag is set last, so if Images.load or any read above throws an unchecked exception
        // the flag stays false and the next loadAll reads the whole set again.
        Images.load();
        levelAssetsLoaded = true;
    }

    /**
     * A strip image cut into count frames of equal width.
     */
    public static Sprite[] frames(String path, int count) {
        // Example: frames(path, 2) on a strip 200 pixels wide gives two sprites each 100 pixels
        // wide; a count of 1 gives the whole image as one frame.
        return Sprite.splitGrid(new Sprite(path), 0, 0, count, 1);
    }

    /**
     * Forgets every loaded group, so each loads again when next needed.
     */
    public static void clearAllAssets() {
        // The hand-off fields are cleared too, so a later loadAll does not start from a stale
        // atlas or a true atlasReady.
        atlas = null;
        atlasReady = false;
        idleSkeletonPath = standSkeletonPath = null;
        idleAtlasPath = standAtlasPath = null;
        // Aliases are nulled together with the fields they copy, so no name keeps an object from
        // before the reset.
        storeAtlas = HIGHLIGHT_ATLAS = STARS_ATLAS = null;
        storeSkeleton = HIGHLIGHT_SKELETON = STARS_SKELETON = null;
        boosterLoader = stageLoader = null;
        titleFont = font = smallFont = null;
        runnerAtlas = shieldAtlas = altSkeletonPath = bossSkeleton = xmasBossSkeleton = bouncerAtlas = null;
        collectibleAtlas = effectSkeleton = powerUpSpineAtlas = genieSpineAtlas = heroSkeleton = hopperSkeleton = null;
        sceneAtlas = lungeSkeleton = monsterSpineAtlas = patrolSkeleton = petSkeleton = pickupAtlas = null;
        skeletonPath = actorAtlas = rewardSkeleton = walkerAtlas = creatureAtlas = null;
        runnerSkeleton = shieldSkeleton = altAtlasPath = bossAtlas = xmasBossAtlas = bouncerSkeleton = null;
        collectibleSkeleton = effectAtlas = powerUpSpineData = genieSpineData = heroAtlas = hopperAtlas = null;
        sceneSkeleton = lungeAtlas = monsterSpineData = patrolAtlas = petAtlas = pickupSkeleton = null;
        atlasPath = actorSkeleton = rewardAtlas = walkerSkeleton = walkerData = null;
        hoppingCreatureData = risingCreatureData = null;
        adIcon = lockIcon = capTop = capBottom = dropperChain = tooltipMarker = gaugeFrame = gaugeFill = null;
        gaugeMarker = healthBarFill = healthBarExtraFill = hudBackground = hudPanel = livesIcon = livesPanel = null;
        patrolEnemySprite = promptA = promptB = rewardBoxSheet = rewardBoxOpenSheet = rewardIcon = null;
        magnetFrames = dropperFrames = chaserFrames = bouncingFrames = lifeFrames = null;
        tooltipLeftFrames = tooltipRightFrames = weaponIcons = null;
        leafFrames1 = leafFrames2 = leafFrames3 = leafFrames4 = leafFrames5 = null;
        leafFrames6 = leafFrames7 = leafFrames8 = leafFrames9 = null;
        runnerWalk = runnerHit = pillarLeft = pillarRight = null;
        projectileFrames = projectileBurstFrames = effectFramesA = effectFramesB = null;
        // With the flag false, the next loadAll reads the full level set again instead of only the
        // runner. Images.clear matches the Images.load call at the end of loadAll.
        levelAssetsLoaded = false;
        Images.clear();
    }
}
