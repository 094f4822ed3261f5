package app.game;

import app.core.SoundEffect;

/**
 * Plays the sound effects SoundManager has loaded, by their id; ids that were never loaded, or
 * sound turned off, play nothing.
 */
public class Sfx {

    public static void play(Object id) {
        // SoundManager.pauseSound starts playback despite its name.
        SoundManager.pauseSound(id);
    }

    /**
     * Plays the clip shifted in pitch: 0.5 plays it higher (1.5x), -0.5 lower (0.5x).
     */
    public static void playPitched(int id, float pitch) {
        if (!GameMain.soundOn || SoundManager.sounds == null) {
            return;
        }
        // Ids that were never loaded give null and play nothing, the same as sound turned off.
        SoundEffect sound = (SoundEffect) SoundManager.sounds.get(id);
        if (sound != null && sound.clip != null) {
            // The pitch argument is an offset from 1, so 0 plays the clip unchanged.
            sound.clip.play(1f, 1f + pitch, 0f);
        }
    }

    public static void stop(Object id) {
        SoundManager.stopSound(id);
    }

    public static boolean isPlaying(Object id) {
        return SoundManager.isPlaying(id);
    }
}
