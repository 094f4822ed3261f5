package app.core;

public class PlaySoundTask implements Runnable {
    public final SoundEffect effect;

    public PlaySoundTask(SoundEffect effect) {
        this.effect = effect;
    }

    @Override
    public void run() {
        // -1 means loop; loop() is used instead of play().
        if (effect.loops == -1) {
            effect.clip.loop();
        } else {
            effect.clip.play();
        }
    }
}
