package app.core;

import app.game.CueEvent;
import app.game.GameMain;
import app.game.SoundManager;
import app.nativead.Entity;
import app.nativead.GameManager;
import app.nativead.MathUtil;
import c.c.a.Gdx;
import c.c.a.e.a.TextureAtlas;
import c.e.a.AnimationState;
import c.e.a.AnimationStateData;

public class SpineAnimation {
    public static c.e.a.s sharedRenderer = GameApp.instance.uiStage;

    public c.e.a.o playback;
    public boolean paused;
    public boolean soundEnabled;
    public TextureAtlas resources;
    public AnimationStateData stateData;
    public AnimationState animState;
    public float timeScale;

    public c.e.a.k skeleton;
    public String basePath;
    public String animName;
    public int loopCount;
    public int startFrame;
    public int loopsDone;
    public boolean finished;
    public ValueListener listener;
    public KeyedStore<Float, CueEvent> soundEvents;
    public KeyedStore<Integer, int[]> soundMap;
    public KeyedStore<Integer, Long> soundIds;
    public String atlasName;
    public c.e.a.r atlas;

    public boolean disposed;

    /**
     * Shares the sound tables from the skeleton data, so changes made through one animation show
     * up in every animation built from it.
     */
    public SpineAnimation(ValueListener listener, TextureAtlas resources, c.e.a.p skeletonData) {
        this.playback = new c.e.a.o();
        this.paused = false;
        this.soundEnabled = true;
        sharedRenderer = GameApp.instance.uiStage;
        this.resources = resources;
        this.skeleton = new c.e.a.k(skeletonData);
        skeleton.a(true);
        basePath = skeletonData.e();

        stateData = new AnimationStateData(skeleton.e());
        animState = new AnimationState(stateData);
        animState.a(new SpineEventForwarderA(this));
        timeScale = 1;
        this.listener = listener;
        soundEvents = skeletonData.b;
        soundMap = skeletonData.a;
        soundIds = new KeyedStore<Integer, Long>();
    }

    public SpineAnimation(String path, String name, float scale, ValueListener listener) {
        this.playback = new c.e.a.o();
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
                // Keeps the leading slash. Example: "a/b" gives name "/b" and file "a//b.atlas".
                name = path.substring(path.lastIndexOf("/"));
            }
        }
        basePath = path;
        atlasName = name;
        Log.log("File name" + name);
        sharedRenderer = GameApp.instance.uiStage;
        resources = Sprite.loadAtlasWithOffsets(path + "/" + atlasName + ".atlas");
        atlas = new c.e.a.r(resources);
        atlas.a(scale);
        c.e.a.p skeletonData = atlas.a(Gdx.files.a(path + "/" + atlasName + ".json"));
        skeleton = new c.e.a.k(skeletonData);
        skeleton.a(true);

        stateData = new AnimationStateData(skeleton.e());
        animState = new AnimationState(stateData);
        animState.a(new SpineEventForwarderB(this));
        timeScale = 1;
        this.listener = listener;
        soundEvents = skeletonData.b;
        soundMap = skeletonData.a;
        soundIds = new KeyedStore<Integer, Long>();
    }

    public static boolean setDisposed(SpineAnimation animation, boolean value) {
        animation.disposed = value;
        return value;
    }

    static public void applyAnimation(c.c.a.e.a.c_2 batch, c.e.a.k skeleton) {
        sharedRenderer.a(batch, skeleton);
    }

    /**
     * Off the main thread this waits until DisposeTask has run, so the main thread must keep
     * running or the caller hangs.
     */
    public void dispose() {
        if (resources != null) {
            long threadId = Thread.currentThread().getId();
            if (threadId != GameApp.mainThreadId) {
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
     * frame is a hash from hashAndStore, used as the animation id; loops == -1 means loop forever.
     */
    public void playFrames(int frame, int loops) {
        startFrame = frame;
        loopCount = loops;
        loopsDone = 0;
        animState.a(0, startFrame, loopCount == -1);
    }

    public boolean update() {
        skeleton.n();
        // Advances by a fixed 1/60 s per call, so the speed follows the frame rate.
        animState.a((1f / 60) * timeScale);
        animState.apply(skeleton);
        playback.a(skeleton, true);
        // Set in onTrackComplete during apply; reported once, then cleared.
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
     * Replays a single track to count loops. Example: loopCount 3 replays twice, then finishes on
     * the third completion.
     */
    public void onTrackComplete(int trackIndex, int loops) {
        if (loopCount == -1) {
            return;
        }
        loopsDone++;
        if (loopsDone < loopCount) {
            animState.a(0, startFrame, false);
        } else if (loopsDone == loopCount) {
            finished = true;
        }
    }

    public void onAnimEvent(int trackIndex, c.e.a.g_2 event) {
        if (triggerSound(event.a())) {
            return;
        }
        float level = event.a();
        // Events with these two values go to the sound path and are not passed to the listener.
        if (level != 783 && level != 786) {
            if (listener != null) {
                listener.onEvent(event.b(), event.a(), event.c());
            }
        } else {
            handleSpecialEvent(event);
        }
    }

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

    public final void logEvent(c.e.a.g_2 event) {
        String caller = null;
        if (GameMain.remoteLoaded && listener != null) {
            caller = listener.getClass().getSimpleName() + ", anim: " + PlatformService.getHashedString(startFrame);
        }
        playSoundFromList(event.c(), caller);
    }

    public final void playSoundFromList(String list, String tag) {
        String[] names = MathUtil.splitString(list, ",");
        int id;
        if (names.length == 1) {
            id = PlatformService.hashAndStore(PlatformService.randomBoolean() ? (names[0] + "2") : names[0]);
        } else {
            id = PlatformService.hashAndStore(names[PlatformService.randomInt(names.length)]);
        }
        GameManager.timer.play(id, tag);
    }

    public void addEvent(String from, String to, float seconds) {
        // Seconds are multiplied by 60, so the mix is set in frames, not seconds.
        stateData.setMix(from, to, seconds * 60);
    }

    public void playAnimation(String name, boolean loop) {
        animName = name;
        setLoop(PlatformService.hashAndStore(name), loop);
    }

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

    public final void handleSpecialEvent(c.e.a.g_2 event) {
        if (!soundEnabled || !(listener instanceof Entity)) {
            return;
        }
        Entity entity = (Entity) listener;
        // instanceof above excludes null, so this branch never runs.
        if (entity == null) {
            logEvent(event);
            return;
        }
        if (entity.isOnScreen()) {
            logEvent(event);
        }
    }
}
