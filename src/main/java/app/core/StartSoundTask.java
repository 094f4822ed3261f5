/*
 * Main-thread task posted by playPanned that marks its sound as playing and plays the clip once.
 */
package app.core;

public class StartSoundTask implements Runnable {
    public final SoundEffect effect;

    public StartSoundTask(SoundEffect effect) {
        this.effect = effect;
    }

    @Override
    public void run() {
        effect.playing = true;
        effect.clip.play();
    }
}
