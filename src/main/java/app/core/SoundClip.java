/*
 * Wraps a libGDX Music stream for one sound path, loaded in the constructor. Static state holds
 * the clip played most recently and a running count of loaded clips, which load raises and release
 * lowers.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class SoundClip {
    /**
     * Passed to load as the volume in percent, so 100 gives full volume 1.0.
     */
    public int type;
    public Music player;
    public String path;
    /**
     * -1 loops forever; any other value plays once.
     */
    public int loop;
    public static SoundClip current;
    public static int instanceCount;

    public static void resetCount() {
        instanceCount = 0;
    }

    public SoundClip(int type, String path, int loop) {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        this.type = type;
        this.path = path;
        this.loop = loop;
        this.load(type, path, loop);
    }

    public boolean isReleased() {
        return this.player == null;
    }

    /**
     * Calls the player directly, so the clip must be loaded and not yet released.
     */
    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    /**
     * Does nothing after release; it starts playback only when not already playing, and marks this
     * clip as current either way.
     */
    public void play() {
        if (this.player == null) {
            return;
        }

        if (!this.isPlaying()) {
            this.player.play();
        }

        current = this;
    }

    public void stop() {
        try {
            this.player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The count drops on every call, even when the player was already null.
     */
    public boolean release() {
        if (this.player != null) {
            this.player.dispose();
        }

        this.player = null;
        --instanceCount;
        return true;
    }

    public boolean load(int volume, String path, int loop) {
        try {
            Log.logLevel("Loading..." + path, (short) 1);
            this.player = Gdx.audio.newMusic(Gdx.files.internal(path));
            // A loop value of -1 turns on looping; a volume of 50 becomes 0.5.
            this.player.setLooping(loop == -1);
            this.player.setVolume((float) volume / 100.0F);
            ++instanceCount;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
