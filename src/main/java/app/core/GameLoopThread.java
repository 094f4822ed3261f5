/*
 * Repeatedly calls updateSafely, without pausing, while loopActive holds and GameScreen state is
 * 201; any other state clears loopActive, ending the loop and returning updates to GameApp.update.
 * Exceptions are printed and looping continues.
 */
package app.core;

import app.game.GameScreen;

public class GameLoopThread extends Thread {
    public final GameApp game;

    public GameLoopThread(GameApp gameApp) {
        game = gameApp;
    }

    @Override
    public void run() {
        while (game.loopActive) {
            try {
                if (GameScreen.getState() == 201) {
                    game.game.updateSafely();
                } else {
                    game.loopActive = false;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
