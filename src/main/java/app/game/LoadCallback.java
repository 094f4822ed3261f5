/*
 * Receives the high-score load result and sets the screen's flags: a null message or any exception
 * shows retry and hides the scores, while text is stored and shown.
 */
package app.game;

import app.core.Log;
import app.core.MessageListener;

public class LoadCallback implements MessageListener {
	
	public final HighScoreScreen screen;
	
	public LoadCallback(HighScoreScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onMessage(String msg) {
		Log.log(msg);
		try {
			if(msg == null) {
				HighScoreScreen.setRetryEnabled(screen, true);
				HighScoreScreen.setLoading(screen, false);
				HighScoreScreen.setShowScores(screen, false);
			} else {
				// setScores runs first, so if it throws, the catch leaves the screen in the retry
				// state.
				HighScoreScreen.setScores(screen, msg);
				HighScoreScreen.setRetryEnabled(screen, false);
				HighScoreScreen.setShowScores(screen, true);
				HighScoreScreen.setLoading(screen, false);
			}
		} catch (Exception e) {
			HighScoreScreen.setRetryEnabled(screen, true);
			HighScoreScreen.setLoading(screen, false);
			HighScoreScreen.setShowScores(screen, false);
		}
	}
}
