/*
 * Forwards the stored path to the current screen's onMessage when a screen exists, printing any
 * exception rather than letting it escape run.
 */
package app.game;

import app.nativead.GameManager;

public class SceneLoadTask implements Runnable {
	public final GameMain game;
	public final String path;

	public SceneLoadTask(final GameMain game, final String recordStore) {
		this.game = game;
		this.path = recordStore;
	}

	@Override
	public void run() {
		if (GameManager.currentScreen != null) {
			try {
				GameManager.currentScreen
						.onMessage(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
