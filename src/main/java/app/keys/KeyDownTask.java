/*
 * Runnable that TouchKeyHandler posts to the libGDX render thread to pass one key-down action code
 * to the game instance.
 */
package app.keys;

import app.core.GameApp;
import app.core.InputAction;

public class KeyDownTask implements Runnable
{
    public final TouchKeyHandler owner;
    public final InputAction action;

    public KeyDownTask(TouchKeyHandler keys, InputAction action)
    {
        this.owner = keys;
        this.action = action;
    }

    @Override
    public void run()
    {
        GameApp game = GameApp.instance;
        // A null instance drops the press.
        if (game !=null) {
            game.keyDown(action.code);
        }

    }
}
