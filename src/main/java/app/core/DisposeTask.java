/*
 * Runnable that disposes an animation's texture atlas and then marks the animation disposed,
 * ending the wait loop in SpineAnimation.dispose().
 */
package app.core;

public class DisposeTask implements Runnable {
    public final SpineAnimation animation;

    public DisposeTask(SpineAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        try {
            animation.resources.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SpineAnimation.setDisposed(animation, true);
    }
}
