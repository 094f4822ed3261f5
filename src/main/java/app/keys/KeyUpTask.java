/*
 * Runnable that TouchKeyHandler posts to the libGDX render thread to pass one key-up action code
 * to the game.
 */
package app.keys;

import app.core.GameApp;
import app.core.InputAction;

public class KeyUpTask implements Runnable
{
    public final TouchKeyHandler owner;
    public final InputAction action;

    public KeyUpTask(TouchKeyHandler keys, InputAction action)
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
