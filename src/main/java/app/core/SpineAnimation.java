/*
 * Drives one Spine skeleton. It loads or receives skeleton data, advances its AnimationState at a
 * fixed 1/60 s step scaled by timeScale, and counts completed loops. It also turns Spine events
 * into sounds or listener callbacks. Animation names pass through PlatformService.hashAndStore, so
 * startFrame holds an int key, and getHashedString recovers the name when the track restarts.
 * SpineEventForwarderA or B feeds completions and events into onTrackComplete and onAnimEvent
 * while the state is updated and applied. update then reports a finished run once to the listener.
 * dispose releases the atlas on the main thread, so a call from another thread posts a DisposeTask
 * and waits for it.
 */
package app.core;

import app.game.CueEvent;
import app.game.GameMain;
import app.game.SoundManager;
import app.nativead.Entity;
import app.nativead.GameManager;
import app.nativead.MathUtil;
import app.nativead.Point2D;
import app.text.BitmapLabel;
import app.text.LabelRegistry;
import app.text.SkeletonLabels;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class SpineAnimation {
    /**
     * Each constructor reassigns it from GameApp.instance.playCanvas, so applyAnimation uses the
     * latest canvas.
     */
    public static SkeletonRenderer sharedRenderer = GameApp.instance.playCanvas;
    // Sound tables per skeleton data (the game's modified Spine 2.x runtime kept them on SkeletonData).
    public static final Map<SkeletonData, KeyedStore<Float, CueEvent>> skeletonSoundEvents = Collections.synchronizedMap(new WeakHashMap<SkeletonData, KeyedStore<Float, CueEvent>>());
    public static final Map<SkeletonData, KeyedStore<Integer, int[]>> skeletonSoundMaps = Collections.synchronizedMap(new WeakHashMap<SkeletonData, KeyedStore<Integer, int[]>>());

    public SkeletonBounds playback;
    public boolean paused;
    public boolean soundEnabled;
    public TextureAtlas resources;
    public AnimationStateData stateData;
    public AnimationState animState;
    public float timeScale;

    public Skeleton skeleton;
    public String basePath;
    public String animName;
    /**
     * -1 means Spine loops the track forever; any other value is the number of plays before
     * finished is set.
     */
    public int loopCount;
    public int startFrame;
    public int loopsDone;
    /**
     * Set by onTrackComplete, then cleared and reported by the next update().
     */
    public boolean finished;
    public ValueListener listener;
    /**
     * Looked up per SkeletonData at construction. It stays null when no table was registered for
     * that data, and triggerSound then returns false.
     */
    public KeyedStore<Float, CueEvent> soundEvents;
    public KeyedStore<Integer, int[]> soundMap;
    public KeyedStore<Integer, Long> soundIds;
    public String atlasName;
    public SkeletonJson atlas;

    /**
     * dispose() polls this while a DisposeTask runs on the main thread.
     */
    public boolean disposed;

    public SpineAnimation(ValueListener listener, TextureAtlas resources, SkeletonData skeletonData) {
        this.playback = new SkeletonBounds();
        this.paused = false;
        this.soundEnabled = true;
        sharedRenderer = GameApp.instance.playCanvas;
        this.resources = resources;
        this.skeleton = new Skeleton(skeletonData);
        skeleton.setScaleY(-1f);
        basePath = skeletonData.getName();

        stateData = new AnimationStateData(skeleton.getData());
        animState = new AnimationState(stateData);
        animState.addListener(new SpineEventForwarderA(this));
        timeScale = 1;
        this.listener = listener;
        soundEvents = skeletonSoundEvents.get(skeletonData);
        soundMap = skeletonSoundMaps.get(skeletonData);
        soundIds = new KeyedStore<Integer, Long>();
    }

    /**
     * Trims one trailing slash and one leading slash, then loads <path>/<name>.atlas and
     * <path>/<name>.json. For example, "/fx/boom/" with a null name becomes path "fx/boom" and
     * loads "fx/boom/boom.atlas" and "fx/boom/boom.json".
     */
    public SpineAnimation(String path, String name, float scale, ValueListener listener) {
        this.playback = new SkeletonBounds();
        this.paused = false;
        this.soundEnabled = true;

        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (name == null) {
            if (path.lastIndexOf("/") == -1) {
                name = path;
            } else {
                // Drops the leading slash. Example: "a/b" gives name "b" and file "a/b/b.atlas".
                name = path.substring(path.lastIndexOf("/") + 1);
            }
        }
        basePath = path;
        atlasName = name;
        Log.log("File name" + name);
        sharedRenderer = GameApp.instance.playCanvas;
        resources = Sprite.loadAtlasWithOffsets(path + "/" + atlasName + ".atlas");
        atlas = new SkeletonJson(resources);
        atlas.setScale(scale);
        SkeletonData skeletonData = atlas.readSkeletonData(Gdx.files.internal(path + "/" + atlasName + ".json"));
        skeletonData.setName(path); // the name its labels are under in json/stringsOnSkeleton.json
        skeleton = new Skeleton(skeletonData);
        skeleton.setScaleY(-1f);

        stateData = new AnimationStateData(skeleton.getData());
        animState = new AnimationState(stateData);
        animState.addListener(new SpineEventForwarderB(this));
        timeScale = 1;
        this.listener = listener;
        soundEvents = skeletonSoundEvents.get(skeletonData);
        soundMap = skeletonSoundMaps.get(skeletonData);
        soundIds = new KeyedStore<Integer, Long>();
    }

    public static boolean setDisposed(SpineAnimation animation, boolean value) {
        animation.disposed = value;
        return value;
    }

    /**
     * Draws the skeleton with the shared renderer, then any bitmap labels. Labels are looked up by
     * the skeleton data's name (the path set by the file-based constructor), and within that by
     * bone name. Only slots whose current attachment is a RegionAttachment get a label.
     */
    static public void applyAnimation(PolygonSpriteBatch batch, Skeleton skeleton) {
        sharedRenderer.draw(batch, skeleton);
        // Labels of json/stringsOnSkeleton.json over the drawn slots of their bones. Spine 3.8's world
        // positions already hold the skeleton's, so the skeleton's position is the one taken off.
        SkeletonLabels labels = LabelRegistry.skeletonLabels.get(skeleton.getData().getName());
        // The null check in the loop condition skips label drawing when this skeleton has no
        // labels.
        for (int i = 0; labels != null && i < skeleton.getDrawOrder().size; i++) {
            Slot slot = skeleton.getDrawOrder().get(i);
            BitmapLabel label = labels.labels.get(slot.getBone().getData().getName());
            if (label != null && slot.getAttachment() instanceof RegionAttachment)
                label.draw(batch, skeleton, slot.getBone(), slot.getAttachment(), new Point2D(skeleton.getX(), skeleton.getY()), slot);
        }
    }

    /**
     * Off the main thread, it posts a DisposeTask and polls every 5 ms until the task sets
     * disposed, because libGDX textures are released on the render thread. On the main thread it
     * disposes directly. All references are nulled afterwards, so update() and the play methods
     * must not be called again.
     */
    public void dispose() {
        if (resources != null) {
            long threadId = Thread.currentThread().getId();
            if (threadId != GameApp.mainThreadId) {
                // Reset before posting, so the loop waits for this task rather than seeing a value
                // left over from an earlier one.
                disposed = false;
                Gdx.app.postRunnable(new DisposeTask(this));
                while (!disposed) {
                    PlatformService.sleepMillis(5);
                }
            } else {
                try {
                    resources.dispose();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                disposed = true;
            }
        }

        resources = null;
        atlas = null;
        atlasName = null;
        animName = null;
        listener = null;
        skeleton = null;
        stateData = null;
        animState = null;
    }

    /**
     * frame is a hashedStrings key, and its name is set on track 0. Spine loops the track only
     * when loops is -1. With a finite count each play runs once, and onTrackComplete restarts it.
     */
    public void playFrames(int frame, int loops) {
        startFrame = frame;
        loopCount = loops;
        loopsDone = 0;
        animState.setAnimation(0, PlatformService.getHashedString(startFrame), loopCount == -1);
    }

    public boolean update() {
        skeleton.updateWorldTransform();
        // A fixed step per call, independent of real frame time; for example, timeScale 2 advances
        // 1/30 s.
        animState.update((1f / 60) * timeScale);
        animState.apply(skeleton);
        // Recomputes the bounding polygons from the posed skeleton, with the axis-aligned bounds
        // refreshed as well.
        playback.update(skeleton, true);
        // Reports completion once: the flag is cleared before the listener is notified, and update
        // returns true only on that call.
        if (finished) {
            finished = false;
            if (listener != null) {
                listener.onStep(startFrame);
            }
            return true;
        }
        return false;
    }

    /**
     * Counts completions in loopsDone. For example, with loopCount 3, completions 1 and 2 restart
     * the animation, and the third sets finished.
     */
    public void onTrackComplete(int trackIndex, int loops) {
        if (loopCount == -1) {
            return;
        }
        loopsDone++;
        if (loopsDone < loopCount) {
            animState.setAnimation(0, PlatformService.getHashedString(startFrame), false);
        } else if (loopsDone == loopCount) {
            finished = true;
        }
    }

    /**
     * An event whose float value matches a sound cue is consumed by triggerSound. Values 783 and
     * 786 go to handleSpecialEvent, and every other event goes to the listener.
     */
    public void onAnimEvent(int trackIndex, Event event) {
        if (triggerSound(event.getFloat())) {
            return;
        }
        float level = event.getFloat();
        if (level != 783 && level != 786) {
            if (listener != null) {
                listener.onEvent(event.getInt(), event.getFloat(), event.getString());
            }
        } else {
            handleSpecialEvent(event);
        }
    }

    /**
     * Returns true only for a PLAY_SOUND cue with count other than -1 stored under id, after
     * passing its soundId to SoundManager.pauseSound. A missing table, a zero id or any other cue
     * returns false, so the event falls through.
     */
    public final boolean triggerSound(float id) {
        if (soundMap == null || soundIds == null) {
            return false;
        }
        if (soundEvents == null || id == 0 || !soundEvents.containsKey(id)) {
            return false;
        }
        CueEvent cue = soundEvents.get(id);
        float volume = cue.volume;
        if (cue.action != CueEvent.CueAction.PLAY_SOUND || cue.count == -1) {
            return false;
        }
        SoundManager.pauseSound(Integer.valueOf(cue.soundId));
        return true;
    }

    public final void logEvent(Event event) {
        String caller = null;
        // The caller text is built only when GameMain.remoteLoaded is set and a listener exists;
        // otherwise the tag is null.
        if (GameMain.remoteLoaded && listener != null) {
            caller = listener.getClass().getSimpleName() + ", anim: " + PlatformService.getHashedString(startFrame);
        }
        playSoundFromList(event.getString(), caller);
    }

    /**
     * The event string is a comma-separated list of names. The chosen name is hashed into the
     * shared pool, and its key is passed with the tag to GameManager.timer.showMessage.
     */
    public final void playSoundFromList(String list, String tag) {
        String[] names = MathUtil.splitString(list, ",");
        int id;
        // A single name is used as is or with "2" appended, at random, so "hit" gives "hit" or
        // "hit2"; with several names, one is picked uniformly.
        if (names.length == 1) {
            id = PlatformService.hashAndStore(PlatformService.randomBoolean() ? (names[0] + "2") : names[0]);
        } else {
            id = PlatformService.hashAndStore(names[PlatformService.randomInt(names.length)]);
        }
        GameManager.timer.showMessage(id, tag);
    }

    /**
     * The mix time is seconds times 60; for example, 0.5 is passed as 30.
     */
    public void addEvent(String from, String to, float seconds) {
        stateData.setMix(from, to, seconds * 60);
    }

    public void playAnimation(String name, boolean loop) {
        animName = name;
        setLoop(PlatformService.hashAndStore(name), loop);
    }

    /**
     * loop true maps to loopCount -1, so Spine loops the track; false plays it once.
     */
    public void setLoop(int anim, boolean loop) {
        playFrames(anim, loop ? -1 : 1);
    }

    public void playAnimationLoops(String name, int loops) {
        animName = name;
        playFrames(PlatformService.hashAndStore(name), loops);
    }

    public void setListener(ValueListener listener) {
        this.listener = listener;
    }

    /**
     * Sounds from these events play only when sound is enabled and the listener is an Entity that
     * reports being on screen.
     */
    public final void handleSpecialEvent(Event event) {
        if (!soundEnabled || !(listener instanceof Entity)) {
            return;
        }
        Entity entity = (Entity) listener;
        if (entity == null) {
            logEvent(event);
            return;
        }
        if (entity.isOnScreen()) {
            logEvent(event);
        }
    }
}
