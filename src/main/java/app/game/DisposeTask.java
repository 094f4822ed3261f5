/*
 * Runnable that disposes the given atlas, printing any exception, then sets Disposer's flag so a
 * caller waiting on another thread resumes.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class DisposeTask implements Runnable {

    public final TextureAtlas disposable;

    public DisposeTask(TextureAtlas disposable) {
        this.disposable = disposable;
    }

    @Override
    public void run() {
        try {
            disposable.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Disposer.setFlag(true);
    }
}
