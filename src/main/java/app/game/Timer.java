/*
 * Frame counter that treats 60 ticks as one second; after start, tick is expected to be called
 * once per frame.
 */
package app.game;

/** A simple time based counter. */
public class Timer {

    public boolean running;
    public float duration;
    public int ticks;

    public Timer(float seconds) {
        setDuration(seconds);
    }

    public float getElapsedSeconds() {
        return ticks / 60.0F;
    }

    public float getDuration() {
        return duration;
    }

    public float getDurationSeconds() {
        return duration / 60.0F;
    }

    public int getTicks() {
        return ticks;
    }

    public boolean isRunning() {
        return running;
    }

    public final void resetTicks() {
        ticks = 0;
    }

    public void setSeconds(float seconds) {
        setDuration(seconds);
    }

    public final void setDuration(float seconds) {
        // Duration is stored in ticks, e.g. 15 seconds gives 900.
        duration = seconds * 60;
        resetTicks();
    }

    /**
     * Returns true on the tick that passes the duration (the 901st for 900) and restarts from
     * zero, so it repeats until stopped; it always returns false while not running.
     */
    public boolean tick() {
        if (running) {
            ticks += 1;
            if (ticks > duration) {
                resetTicks();
                return true;
            }
        }
        return false;
    }

    public void stop() {
        running = false;
        resetTicks();
    }

    public void start() {
        running = true;
        resetTicks();
    }
}
