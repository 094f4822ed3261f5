/*
 * Plays pooled Spine effects as entities. preparePool must run first: spawn takes an instance from
 * the static pool, adds it to EntityManager.particles, and init places it in world coordinates
 * with its animation and a four-second lifetime. Each update may follow an anchor bone, rederives
 * the screen position from scroll and reapplies the scale. An instance ends when its animation's
 * int event sets finished or its timer marks it dead, and notifyRemoved returns it to the pool.
 * spawnCongratulation cycles six congratulatory words, each paired with a burst effect.
 */
package app.game;

import app.core.Log;
import app.core.PlatformService;
import app.core.SpineAnimation;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.ObjectPool;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

public class CongratsVfx extends Entity {
    /**
     * Shared by all instances; it is null before preparePool and after releasePool, and spawn then
     * returns null.
     */
    public static ObjectPool pool;
    /**
     * Index of the next congratsSequence entry, wrapping back to 0.
     */
    public static int nextIndex;
    public Bone anchor;
    public Entity owner;
    /**
     * Set true by init; while true, update recomputes the screen position from targetPos.
     */
    public boolean hasOffset;
    public boolean tracksAnchor;
    public boolean finished;
    public Point2D targetPos;
    public float skeletonScale;
    public Timer lifetime;
    /**
     * Each id is the value hashAndStore returns for an effect name; spawn receives it as the
     * animationId.
     */
    public static final int jumpOverId = PlatformService.hashAndStore("jumpOver");
    public static final int playerJumpId = PlatformService.hashAndStore("playerJump");
    public static final int rewardId = PlatformService.hashAndStore("reward");
    public static final int magnetId = PlatformService.hashAndStore("magnet");
    public static final int playerRunParticle1Id = PlatformService.hashAndStore("playerRunParticle1");
    public static final int playerRunParticle2Id = PlatformService.hashAndStore("playerRunParticle2");
    public static final int playerRunParticle3Id = PlatformService.hashAndStore("playerRunParticle3");
    public static final int playerRunParticle4Id = PlatformService.hashAndStore("playerRunParticle4");
    public static final int playerRunParticle5Id = PlatformService.hashAndStore("playerRunParticle5");
    public static final int playerLandId = PlatformService.hashAndStore("playerLand");
    public static final int stoneImpactId = PlatformService.hashAndStore("stoneImpact");
    public static final int springId = PlatformService.hashAndStore("spring");
    public static final int stoneTakenId = PlatformService.hashAndStore("stoneTaken");
    public static final int healthTakenId = PlatformService.hashAndStore("healthTaken");
    public static final int bossLandId = PlatformService.hashAndStore("bossLand");
    public static final int bossPunchId = PlatformService.hashAndStore("bossPunch");
    public static final int invisibilityId = PlatformService.hashAndStore("invisibility");
    public static final int powerUpId = PlatformService.hashAndStore("powerUp");
    public static final int fruitConversionId = PlatformService.hashAndStore("fruitConversion");
    public static final int congratulatoryCoolId = PlatformService.hashAndStore("congratulatory_cool");
    public static final int congratulatoryGoodId = PlatformService.hashAndStore("congratulatory_good");
    public static final int congratulatoryGreatId = PlatformService.hashAndStore("congratulatory_great");
    public static final int congratulatoryNiceId = PlatformService.hashAndStore("congratulatory_nice");
    public static final int congratulatoryWoowId = PlatformService.hashAndStore("congratulatory_woow");
    public static final int congratulatoryYayId = PlatformService.hashAndStore("congratulatory_yay");
    /**
     * spawnCongratulation steps through this array in order: cool, good, great, nice, woow, yay.
     */
    public static int[] congratsSequence = new int[]{congratulatoryCoolId, congratulatoryGoodId, congratulatoryGreatId, congratulatoryNiceId, congratulatoryWoowId, congratulatoryYayId};
    public static final int congratulatoryVfxId = PlatformService.hashAndStore("congratulatory_vfx");
    public static final int congratulationsId = PlatformService.hashAndStore("congratulations");


    public CongratsVfx() {
        position = new Point2D();
        targetPos = new Point2D();
        typeId = 12345;
        // Each instance gets its own playback over the shared effect skeleton and atlas assets.
        SkeletonPlayback skeletonPlayback = new SkeletonPlayback(this, new SpineAnimation(this, Assets.effectSkeleton, Assets.effectAtlas));
        level = skeletonPlayback;
        lifetime = new Timer(4.0f);
    }


    public static CongratsVfx spawn(int animationId, float x, float y, boolean tracksAnchor, int mode, float offsetX, float scale, Bone bone, Entity entity) {
        if (pool == null) {
            Log.log("VFX pool null");
            return null;
        }
        // The pool can run out, in which case the caller receives null.
        CongratsVfx vfxObj = (CongratsVfx) pool.obtain(CongratsVfx.class);
        if (vfxObj == null) {
            Log.log("VFX Pool Empty");
            return null;
        }
        // The effect joins the particle list before init sets its position and animation.
        EntityManager.particles.add(vfxObj);
        vfxObj.init(animationId, x, y, tracksAnchor, mode, offsetX, scale, bone, entity);
        return vfxObj;
    }


    public static void preparePool() {
        try {
            if (pool == null) {
                pool = new ObjectPool();
            }
            // Any exception is logged at level 4 and swallowed, so callers get no error.
            pool.preload(CongratsVfx.class, 10);
        } catch (Exception e) {
            Log.logLevel("Error creating " + CongratsVfx.class.getSimpleName() + " Pool", (short) 4);
            e.printStackTrace();
        }
    }


    public static void spawnCongratulation() {
        Runner2 player = GameScreen.game;
        // The anchor bone's world position (Spine 3.8's includes the skeleton's) gives the screen
        // point where both effects appear.
        float x = player.hudText.getWorldX();
        float y = player.hudText.getWorldY();
        // Plays the congratulatory text sound before spawning both effects.
        SoundManager.pauseSound(GameConstants.soundCongratulatoryText);
        // The word follows the hudText bone and is drawn at scale 2.
        spawn(congratsSequence[nextIndex], x, y, true, 1, 0.0f, 2.0f, GameScreen.game.hudText, player);
        nextIndex++;
        // For example, after spawning yay at index 5, nextIndex becomes 6 and wraps to 0, so the
        // next call shows cool.
        if (nextIndex == congratsSequence.length) {
            nextIndex = 0;
        }
        // The burst has no bone, so it stays at the point where it was spawned.
        spawn(congratulatoryVfxId, x, y, false, 1, 0.0f, 2.0f, null, player);
    }


    public static void releasePool() {
        try {
            if (pool == null) {
                return;
            }
            pool.clear();
            // After this, spawn returns null until preparePool runs again.
            pool = null;
        } catch (Exception e) {
            Log.logLevel("Error creating " + CongratsVfx.class.getSimpleName() + " Pool", (short) 4);
            e.printStackTrace();
        }
    }


    @Override
    public void drawContent(PolygonSpriteBatch graphics) {
        SpineAnimation.applyAnimation(graphics, level.map.skeleton);
    }


    @Override
    public void handleEvent(int i, float f, String str) {
        if (owner != null) {
            // Spine events go to the owning entity if there is one; otherwise they are dropped.
            owner.onEvent(i, f, str);
        }
    }


    @Override
    public void handleIntEvent(int i) {
        // Any int event ends the effect; the next update requests removal.
        finished = true;
    }


    public final void init(int animationId, float x, float y, boolean tracksAnchor, int mode, float offsetX, float scale, Bone bone, Entity entity) {
        if (bone != null) {
            // A bone overrides the x and y arguments; the bone's world position, which includes
            // the skeleton's, is used instead.
            targetPos.x = bone.getWorldX() + GameScreen.player.scrollX;
            targetPos.y = bone.getWorldY() + GameScreen.player.scrollY;
        } else {
            // Stores world coordinates by adding scroll, so the screen position computed just
            // below equals the given x and y at spawn time.
            targetPos.setPosition(x + GameScreen.player.scrollX, y + GameScreen.player.scrollY);
        }
        position.x = targetPos.x - GameScreen.player.scrollX;
        position.y = targetPos.y - GameScreen.player.scrollY;
        this.tracksAnchor = tracksAnchor;
        anchor = bone;
        this.offsetX = offsetX;
        skeletonScale = scale;
        // A recycled instance could keep the previous pose, so the root bone returns to setup
        // before the new animation starts.
        level.map.skeleton.getRootBone().setToSetupPose();
        level.setCellState(animationId, true, 1);
        level.reset();
        // finished, owner and the timer are reset here because pooled instances are reused.
        finished = false;
        owner = entity;
        hasOffset = true;
        lifetime.setSeconds(4.0f);
        lifetime.start();
    }

    
    @Override
    public boolean collidesWith(Entity entity) {
        return false;
    }


    @Override
    public void notifyRemoved() {
        super.notifyRemoved();
        // Hands the instance back to the static pool, which must still exist at removal time.
        pool.recycle(this);
    }


    @Override
    public void updateState() {
        // When the four-second timer runs out, the effect is marked dead and the timer stops so
        // this happens only once.
        if (lifetime.tick()) {
            setDead(true);
            lifetime.stop();
        }
        if (finished) {
            EntityManager.removeRequested = true;
            // Returning early skips repositioning and scaling for an effect that is being removed.
            return;
        }
        if (tracksAnchor && anchor != null) {
            Bone bone = anchor;
            targetPos.x = bone.getWorldX() + GameScreen.player.scrollX;
            targetPos.y = bone.getWorldY() + GameScreen.player.scrollY;
        }
        if (hasOffset) {
            position.x = targetPos.x - GameScreen.player.scrollX;
            position.y = targetPos.y - GameScreen.player.scrollY;
        }
        // Reapplied every tick, so skeletonScale takes effect even after the skeleton is reused.
        level.map.skeleton.setScale(skeletonScale, skeletonScale);
        level.reset();
    }
}
