/*
 * Runnable that AltKeyHandler posts to the libGDX render thread to deliver one key-down action
 * code to the game.
 */
package app.keys;

import app.core.GameApp;
import app.core.InputAction;

public class AltKeyDownTask implements Runnable
{
    public final AltKeyHandler owner;
    public final InputAction action;

    public AltKeyDownTask(AltKeyHandler keys, InputAction action)
    {
        this.owner = keys;
        this.action = action;
    }

    @Override
    public void run()
    {
        GameApp game = GameApp.instance;
        // A null game instance drops the press.
        if (game !=null) {
            game.keyDown(action.code);
        }

    }
}
