/*
 * Abstract base for game objects that hold a Spine slot, a position and bounds, and that take part
 * in animation and collisions. Each frame EntityManager calls tick, which eases the level
 * skeleton's root-bone scale and then runs the subclass's updateState, and draw, which delegates
 * to drawContent. Animation callbacks arrive through onEvent: cues that spawn or stop effects are
 * consumed by handleVfxEvent, and everything else goes to handleEvent. Geometry helpers scan the
 * flat x,y vertex array for extents, and a static counter gives each object a sequential
 * instanceId.
 */
package app.nativead;

import app.core.GameErrors;
import app.core.KeyedStore;
import app.core.Log;
import app.core.PlatformService;
import app.core.ValueListener;
import app.game.CongratsVfx;
import app.game.ContactListener;
import app.game.CueEvent;
import app.game.Gauge;
import app.game.Gauge2;
import app.game.GameMain;
import app.game.MathUtil;
import app.game.VfxType;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;

public abstract class Entity implements ValueListener, Gauge {
    /**
     * When false, EntityManager clears this entity's cell in TileMap.discovered on removal; when
     * true, the cell is left as it is.
     */
    public boolean occupiesTile;
    public float offsetX = 0.0F;
    /**
     * tileY and tileX index TileMap.discovered when EntityManager frees a cell. layer is used for
     * that in the foreground and overlay lists, while the main entity list uses the player's layer
     * instead.
     */
    public int layer, tileY, tileX;
    /**
     * Compared by EntityManager against fixed ids and the player's id lists to decide culling,
     * collision and picking.
     */
    public int typeId;
    public boolean started = false;

    /**
     * Flat array of x,y pairs. Every geometry helper reads even indices as x and odd indices as y,
     * and goes through getVertices so a subclass can supply its own array.
     */
    public float[] vertices;
    public boolean finished;
    public Level level;
    public boolean masterStart;
    public float scale = 1;

    /**
     * Effects started by handleVfxEvent, keyed by the cue's sourceName and bone id joined with a
     * slash, so a later stop cue can find and finish them.
     */
    public KeyedStore<String, CongratsVfx> effects = new KeyedStore<>();
    public int reservedA;
    public int reservedB;

    /**
     * When false, spawn cues are still consumed by handleVfxEvent but create no effect.
     */
    public boolean spawnEnabled = true;
    /** Set while the entity waits for a rewarded ad before it acts. */
    public boolean active;

    // the first call only marks the entity as started, drawing begins with the next one
    public final void draw(PolygonSpriteBatch g) {
        if (!started) {
            started = true;
            return;
        }
        drawContent(g);
    }

    public float scaleX = 1, scaleY = 1;

    @Override
    public float getWidth() {
        return getWidth2();
    }

    /**
     * Despite the name, returns a vertical centre in world space: the skeleton's y plus the middle
     * of the vertex y range. Example: vertices spanning y 2.7 to 9.9 with skeleton y 100 give top
     * 2 and bottom 9, so 100 + 2 + 3.5 = 105.5.
     */
    @Override
    public float getHeight() {
        float minY = Integer.MAX_VALUE;
        float maxY = Integer.MIN_VALUE;

        float[] vertices = getVertices();
        int count = vertices.length;
        for (int i = 0; i < count; i = i + 2) {
            float y2 = vertices[i + 1];

            minY = Math.min(minY, y2);
            maxY = Math.max(maxY, y2);
        }

        // the vertical extent is truncated to whole units before taking its centre
        float top = (int) minY;
        return skeleton.getSkeleton().getY() + top + ((int) maxY - top) / 2;
    }

    /**
     * Returns the horizontal centre in world space: skeleton x plus the middle of the vertex x
     * range, with no truncation. With no slot it returns 0x7FFFFFFF instead. Example: x from 4 to
     * 10 with skeleton x 50 gives 57.
     */
    @Override
    public float getScale() {
        if (skeleton == null)
            return 0x7FFFFFFF;
        float minX = Integer.MAX_VALUE;
        float maxX = Integer.MIN_VALUE;

        float[] vertices = getVertices();
        int count = vertices.length;
        for (int i = 0; i < count; i = i + 2) {
            float x2 = vertices[i];

            minX = Math.min(minX, x2);
            maxX = Math.max(maxX, x2);
        }

        return skeleton.getSkeleton().getX() + minX + (maxX - minX) / 2;
    }

    /**
     * Each end is truncated before subtracting, so y from 0.6 to 5.4 gives 5 - 0 = 5.
     */
    public int getHeight2() {
        float minY = Integer.MAX_VALUE;
        float maxY = Integer.MIN_VALUE;

        float[] vertices = getVertices();
        int count = vertices.length;
        for (int i = 0; i < count; i = i + 2) {
            float y2 = vertices[i + 1];

            minY = Math.min(minY, y2);
            maxY = Math.max(maxY, y2);
        }

        return (int) maxY - (int) minY;
    }

    public float[] getVertices() {
        return vertices;
    }

    /**
     * Unlike getHeight2, the difference is truncated rather than the ends, so x from 0.6 to 5.4
     * gives (int) 4.8 = 4.
     */
    public int getWidth2() {
        float minX = Integer.MAX_VALUE;
        float maxX = Integer.MIN_VALUE;

        float[] vertices = getVertices();
        int count = vertices.length;
        for (int i = 0; i < count; i = i + 2) {
            float x2 = vertices[i];

            minX = Math.min(minX, x2);
            maxX = Math.max(maxX, x2);
        }

        return (int) (maxX - minX);
    }

    /**
     * Always false here, whatever the active field holds.
     */
    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * Multipliers read by EntityManager.updateHitBox; a value of 1 keeps the default hit-box
     * proportions.
     */
    public float getHitScaleX() {
        return 1.0F;
    }

    public float getHitScaleY() {
        return 1.0F;
    }

    /**
     * Comparisons are strict, so a position exactly at 0 or on the far screen edge counts as off
     * screen.
     */
    public boolean isOnScreen() {
        return position.x > 0.0F && position.x < GameManager.screenWidth && position.y > 0.0F && position.y < GameManager.screenHeight;
    }

    /**
     * Taken from the static counter after incrementing it, so the first entity built gets 1; this
     * class never resets the counter.
     */
    public final int instanceId;
    public static int instanceCount = 0;

    /**
     * Only sets the flag. EntityManager removes entities on removeRequested or getDead, not on
     * finished.
     */
    public void finish() {
        finished = true;
    }

    public abstract boolean collidesWith(Entity entity);

    /** Marks an enemy that the female genie's strike (FemaleGenie.strikeNearby) turns into fruit. */
    public void markConvertible() {
        convertible = true;
    }

    /**
     * Copies the pulse values into the scale targets so updateScale swells the root bone from its
     * current size. It then spawns the jump-over effect at the position, offset on y by half the
     * level's column count.
     */
    public void onSpawn() {
        scaleX = pulseScaleX;
        scaleY = pulseScaleY;
        if (level != null) {
            CongratsVfx.spawn(CongratsVfx.jumpOverId, position.x, position.y - level.getColumns() / 2, false, 1, 0, 1.6f, null, this);
        }

    }

    /**
     * Tells the contact listener that the contact has ended. Nothing happens unless both a bone
     * and a listener have been set.
     */
    public void notifyRemoved() {
        if (bone != null && removeListener != null) {
            removeListener.onContactEnd(this);
        }
    }

    /**
     * Each tick moves the magnitude of the level skeleton's root-bone scale toward scaleX and
     * scaleY, using MathUtil.lerp with factor 0.4. Once a pulse target is within 0.1 of the eased
     * value, that target resets to 1 and the bone eases back. With the default x pulse of 2, the
     * bone grows toward 2 and then returns toward 1. Does nothing without a level or a map.
     */
    public void updateScale() {
        if (this.level != null && this.level.map != null) {
            Bone rootBone = level.map.skeleton.getRootBone();
            // The sign of a scale is the bone's flip: only the size moves toward the target.
            float scale = MathUtil.lerp(Math.abs(rootBone.getScaleX()), scaleX, 0.4f);
            rootBone.setScaleX(Math.copySign(scale, rootBone.getScaleX()));
            float scaleYValue = MathUtil.lerp(Math.abs(rootBone.getScaleY()), scaleY, 0.4f);
            rootBone.setScaleY(Math.copySign(scaleYValue, rootBone.getScaleY()));
            if (scaleX == pulseScaleX && (Math.abs(scaleX - scale) < 0.1f)) {
                scaleX = 1;
            }
            if (scaleY == pulseScaleY && (Math.abs(scaleY - scaleYValue) < 0.1f))
                scaleY = 1;
        }
    }

    /**
     * Targets that onSpawn copies into scaleX and scaleY; the constructor sets them to 2 and 1.
     */
    public float pulseScaleX, pulseScaleY;

    public boolean getDead() {
        return dead;
    }

    /**
     * Scale easing runs before the subclass update, so updateState sees this tick's root-bone
     * scale.
     */
    public final void tick() {
        updateScale();
        updateState();
    }

    public void setDead(boolean flag) {
        dead = flag;
    }

    public void setTilePosition(int columns, int rows) {
        tileX = columns;
        tileY = rows;
    }

    public void setTilePositionAndLayer(int columns, int rows, int layer2) {
        tileX = columns;
        tileY = rows;
        layer = layer2;
    }

    /**
     * Looks up a cue in the map's sound events by frame. Returns true for a spawn or stop effect
     * cue, so onEvent skips handleEvent. Returns false when there is no level, no map, no cue, or
     * the cue has any other action.
     */
    public final boolean handleVfxEvent(int i, float f, String p) {
        if (level != null && this.level.map != null) {
            CueEvent cue = this.level.map.soundEvents.get(f);
            if (cue != null) {
                if (cue.action == CueEvent.CueAction.SPAWN_VFX || cue.action == CueEvent.CueAction.STOP_VFX) {
                    // A spawn cue with spawning disabled matches neither branch but is still
                    // reported as handled.
                    if (spawnEnabled && cue != null && cue.action == CueEvent.CueAction.SPAWN_VFX) {
                        Log.log("Received Particle Start Event: | " + this + "| " + p + " | anim: " + PlatformService.getHashedString(this.level.map.startFrame));
                        String boneId = cue.animation;
                        int count = cue.count;
                        VfxType vfxType = cue.effectType;
                        String animation = cue.sourceName;
                        Bone bone = this.level.map.skeleton.findBone(boneId);
                        // A missing bone ends handling as consumed, and the error is reported only
                        // while GameMain.rewardGranted is set.
                        if (bone == null) {
                            if (GameMain.rewardGranted) {
                                GameErrors.report("Bone missing: " + boneId + " from: " + this.level.map.basePath + " in: " + getClass().getSimpleName() + " | anim: " + PlatformService.getHashedString(this.level.map.startFrame), 1);
                            }
                            return true;
                        }
                        // The default rotation is the cue's boneIndex. With boneRotation set it
                        // becomes the bone's world rotation, plus 180 when flipRotation is set and
                        // the skeleton's scaleX is not negative; for example, 30 becomes 210.
                        float rotatiom = cue.boneIndex;
                        if (cue.boneRotation) {
                            rotatiom = bone.getWorldRotationX();
                            if (cue.flipRotation && !(this.level.map.skeleton.getScaleX() < 0)) {
                                rotatiom += 180;
                            }
                        }
                        CongratsVfx particle = null;
                        // An effect type with id 0 spawns nothing.
                        if (vfxType.id != 0) {
                            particle = VfxType.spawn(vfxType, position, false, count, rotatiom, bone.getScaleX(), false, this, true, bone);
                        }
                        if (particle != null) {
                            // A count of -1 marks an effect tracked by key. Any earlier effect
                            // under the same key is finished before the new one replaces it, so at
                            // most one runs per source and bone.
                            if (count == -1) {
                                CongratsVfx oldParticle = effects.get(animation + "/" + boneId);
                                if (oldParticle != null) {
                                    oldParticle.finished = true;
                                }
                                effects.put(animation + "/" + boneId, particle);
                            }
                        }
                    } else if (cue != null && cue.action == CueEvent.CueAction.STOP_VFX) {
                        Log.log("Received Particle Stop Event: " + this + ": " + p);
                        String animation = cue.sourceName;
                        String boneId = cue.animation;
                        CongratsVfx p2 = effects.get(animation + "/" + boneId);
                        if (p2 != null) {
                            p2.finished = true;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }


    public float savedSpeed;

    /**
     * Scales the slot's bone to f times the scale captured by setVisible(true); for example, f 0.5
     * after capturing 2 gives 1.
     */
    @Override
    public void setAlpha(float f) {
        if (this.skeleton != null) {
            this.skeleton.getBone().setScale(f * (savedSpeed));
        }
    }


    /**
     * true captures the bone's current x scale into savedSpeed. false restores that scale on both
     * axes, undoing any setAlpha.
     */
    @Override
    public void setVisible(boolean visible) {
        if (this.skeleton != null) {
            if (visible) {
                savedSpeed = this.skeleton.getBone().getScaleX();
            } else {
                this.skeleton.getBone().setScale(savedSpeed);
            }
        }
    }

    /**
     * Returns the integer vertex height from getHeight2.
     */
    @Override
    public float getAlpha() {
        return getHeight2();
    }

    @Override
    public void onStep(int event) {
        this.handleIntEvent(event);
    }

    public abstract void handleIntEvent(int event);

    @Override
    public void onEvent(int event, float frame, String data) {
        if (this.handleVfxEvent(event, frame, data)) {
            return;
        }
        this.handleEvent(event, frame, data);
    }

    public void setBone(Bone bone) {
        this.bone = bone;
    }

    public boolean convertible;

    public abstract void handleEvent(int id, float frame, String name);

    public abstract void drawContent(PolygonSpriteBatch batch);

    public abstract void updateState();


    public boolean dead;
    public Slot skeleton;
    public Bone bone;

    public BoundsRect bounds;
    public Point2D position;
    public Gauge2 animationState;

    public Point2D lastPosition;

    public ContactListener removeListener;

    public BoundsRect hitBox;

    /**
     * effects is assigned again here, replacing the instance from the field initializer. The pulse
     * targets set here are the ones onSpawn later applies.
     */
    public Entity() {
        effects = new KeyedStore<>();
        instanceId = ++instanceCount;
        this.pulseScaleX = 2;
        this.pulseScaleY = 1;
    }

}
