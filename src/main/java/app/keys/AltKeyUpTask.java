/*
 * Runnable that AltKeyHandler posts to the libGDX render thread to deliver one key-up action code
 * to the game.
 */
package app.keys;

import app.core.GameApp;
import app.core.InputAction;

public class AltKeyUpTask implements Runnable
{
    public final AltKeyHandler owner;
    public final InputAction action;

    public AltKeyUpTask(AltKeyHandler keys, InputAction action)
    {
        this.owner = keys;
        this.action = action;
    }

    @Override
    public void run()
    {
        GameApp game = GameApp.instance;
        // Dropped when no game instance exists.
        if (game !=null) {
            game.keyUp(action.code);
        }

    }
}
