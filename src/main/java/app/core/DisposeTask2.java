/*
 * Runnable that disposes a Sprite's texture, then drops the reference and marks the sprite
 * disposed.
 */
package app.core;

public class DisposeTask2 implements Runnable {
    public final Sprite owner;

    public DisposeTask2(Sprite sprite) {
        this.owner = sprite;
    }

    @Override
    public void run() {
        try {
            this.owner.texture.dispose();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // This is reached even when dispose throws, so the reference is cleared either way.
        this.owner.texture = null;
        Sprite.setDisposed(this.owner, true);
    }
}
