/*
 * Wraps a libGDX Sound loaded from an internal file, with per-sound throttling and a shared table
 * of timed slots. playSound limits overlapping plays by estimating from durationMs how many
 * earlier plays have run out. startPlayback then plays or loops the clip, either directly or
 * through a task posted to the main thread. Timed plays are recorded in a 25-entry ring of slots.
 * On every eighth tickSounds call the ring is scanned, and each slot past its end time marks its
 * sound ended, which runs its OnFinishListener. initSlots must run before anything queues or scans
 * slots.
 */
package app.core;

import app.game.GameMain;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class SoundEffect {

    /**
     * Cycles 1, 2, 3 on successive tickSounds calls.
     */
    public static int variant = 1;

    public static SoundSlot[] slots;
    public static int loadedCount = 0;
    /**
     * The next ring index to overwrite; it wraps to 0 after the last slot, so once all 25 are used
     * the oldest entry is replaced.
     */
    public static int nextSlot = 0;
    public static int tickCount = 0;

    public Sound clip;
    public int soundId;
    public int loops;
    public String soundPath;
    /**
     * -1 means unknown. load then asks the platform bridge's hashText for a value; if that fails,
     * throttling and slot timing are skipped.
     */
    public int durationMs = -1;
    /**
     * The number of plays allowed to overlap; 0 or less turns the cap off.
     */
    public long maxInstances = 3;
    public long activeInstances = 0;
    public long lastPlayTime = 0;
    public boolean playing = false;
    public OnFinishListener onFinish;

    public static void stopSound(SoundEffect sound) {
        sound.onPlaybackEnded();
    }

    /**
     * Releasing a slot only flags its sound as ended and fires onFinish; the clip itself keeps
     * playing.
     */
    public static void updateSlots() {
        for (int i = 0; i < slots.length; i++) {
            long now = PlatformService.now();
            if (slots[i].sound != null && slots[i].isExpired(now)) {
                try {
                    slots[i].release();
                    slots[i].reset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces any previous slots without releasing their sounds.
     */
    public static void initSlots() {
        loadedCount = 0;
        nextSlot = 0;
        slots = new SoundSlot[25];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new SoundSlot();
        }
        loadedCount = 0;
    }

    public static void tickSounds() {
        variant++;
        if (variant > 3) {
            variant = 1;
        }
        tickCount++;
        // tickCount reaches 8 on every eighth call, and only then are the slots scanned.
        if (tickCount > 7) {
            tickCount = 0;
            updateSlots();
        }
    }

    public SoundEffect(int id, String path, int loops) {
        this(id, path, loops, -1);
    }

    public SoundEffect(int id, String path, int loops, int durationMs) {
        // Strips one leading slash, because Gdx.files.internal takes paths relative to the assets
        // root.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        this.soundId = id;
        this.soundPath = path;
        this.loops = loops;
        this.durationMs = durationMs;
        // The fields must be set first, because load reads soundPath and durationMs.
        load(id, path, loops);
    }

    public boolean isPlaying() {
        if (durationMs == -1) {
            Log.logLevel("Sound->isPlaying: Sound duration is not set!!!", (short) 2);
        }
        return playing;
    }

    public final void onPlaybackEnded() {
        playing = false;
        if (onFinish != null) {
            onFinish.onFinish();
        }
    }

    public void playSound() {
        if (!GameMain.soundOn) {
            return;
        }
        if (durationMs > 0) {
            // Counts each full durationMs elapsed since the last play as one finished instance.
            // For example, with durationMs 500, 1200 ms later and 3 active, the count drops to 1.
            // The play then goes ahead under the default cap of 3, and the count becomes 2.
            long cycles = (PlatformService.now() - lastPlayTime) / durationMs;
            activeInstances -= cycles;
            if (activeInstances < 0) {
                activeInstances = 0;
            }
            if (maxInstances > 0 && activeInstances >= maxInstances) {
                Log.log("Cant play " + soundPath + " as max exceding max instances " + maxInstances + " current " + activeInstances);
                return;
            }
            activeInstances++;
            lastPlayTime = PlatformService.now();
            Log.log("play: " + soundPath);
            playing = true;
        }
        // When durationMs is 0 or less, no throttle or playing flag is applied and playback starts
        // directly.
        startPlayback();
    }

    public void stopPlayback() {
        Log.log("stop: " + soundPath);
        playing = false;
        try {
            clip.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true even when disposal throws; loadedCount drops only when a clip was actually
     * disposed.
     */
    public boolean releaseClip() {
        try {
            if (clip != null) {
                clip.dispose();
                clip = null;
                loadedCount--;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Overwrites the slot at nextSlot without releasing its earlier sound. endTime is the current
     * time plus durationMs, so a 800 ms sound played at t expires once now exceeds t+800.
     */
    public static void queueSlot(SoundEffect sound, String tag) {
        String tagValue = tag == null ? "" : tag;
        slots[nextSlot].sound = sound;
        slots[nextSlot].endTime = PlatformService.now() + sound.durationMs;
        slots[nextSlot].tag = tagValue;
        nextSlot++;
        if (nextSlot >= slots.length) {
            nextSlot = 0;
        }
    }

    /**
     * Returns true even when loading fails. In that case the exception is printed, clip stays
     * null, and loadedCount still goes up.
     */
    public boolean load(int id, String path, int loops) {
        Log.logLevel(" Sound Loading..." + path, (short) 1);
        if (durationMs == -1) {
            try {
                durationMs = GameApp.instance.platform.hashText(soundPath);
                Log.log("found: durationMilliSec+ " + durationMs + " for: " + soundPath);
            } catch (Exception e) {
                durationMs = -1;
                e.printStackTrace();
            }
        }
        try {
            clip = Gdx.audio.newSound(Gdx.files.internal(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.soundId = id;
        loadedCount++;
        return true;
    }

    public static int priorityOf(String tag) {
        return 99;
    }

    public final void startPlayback() {
        // Skips sound while the rate reported by Gdx.graphics.getFramesPerSecond() is below 54.
        if (Gdx.graphics.getFramesPerSecond() < 54) {
            return;
        }
        // With GameMain.soundEnabled set, the clip runs on the main thread through PlaySoundTask;
        // otherwise it runs on the calling thread.
        if (GameMain.soundEnabled) {
            GameApp.postToMainThread(new PlaySoundTask(this));
        } else {
            if (loops == -1) {
                clip.loop();
            } else {
                clip.play();
            }
        }
        // Only a sound with a known duration and a positive loops value gets a slot; loops -1 or 0
        // gets none.
        if (durationMs != -1 && loops > 0) {
            queueSlot(this, "");
        }
    }

    public void playAt(float intensity) {
        playPanned(soundId, intensity, 0);
    }

    /**
     * Skipped below 54 FPS, like startPlayback. It queues a slot whenever durationMs is known,
     * whatever loops is, then plays the clip once and sets playing. It does this through
     * StartSoundTask on the main thread or directly on the calling thread.
     */
    public void playPanned(float id, float intensity, float pan) {
        if (Gdx.graphics.getFramesPerSecond() < 54) {
            return;
        }
        if (durationMs != -1) {
            queueSlot(this, "");
        }
        if (GameMain.soundEnabled) {
            GameApp.postToMainThread(new StartSoundTask(this));
        } else {
            playing = true;
            clip.play();
        }
    }

    /**
     * A ring entry holding a sound, the time its play is expected to end, and a tag; endTime -1
     * with a null sound marks it empty.
     */
    private static class SoundSlot {
        public SoundEffect sound;
        public long endTime = -1;
        public String tag = "";

        public SoundSlot() {
        }

        public boolean isExpired(long now) {
            return now > endTime;
        }

        public void reset() {
            endTime = -1;
            sound = null;
            tag = "";
        }

        public String toString() {
            return " Sound = " + sound + " endTime " + endTime;
        }

        public void release() {
            if (sound != null) {
                SoundEffect.stopSound(sound);
            }
        }
    }
}
