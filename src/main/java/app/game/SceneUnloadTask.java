/*
 * Passes the stored path to the current screen's onCommand when a screen exists. Any Exception is
 * printed with its stack trace instead of being thrown out of run.
 */
package app.game;

import app.nativead.GameManager;

public class SceneUnloadTask implements Runnable {

    public final GameMain game;
    public final String path;

    public SceneUnloadTask(final GameMain game, final String recordStore) {
        this.game = game;
        this.path = recordStore;
    }

    @Override
    public void run() {
        if (GameManager.currentScreen != null) {
            try {
                GameManager.currentScreen
                        .onCommand(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
