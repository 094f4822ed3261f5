/*
 * Runnable that, when run, passes its action's code to GameApp.instance.keyUp, or does nothing if
 * no GameApp instance exists. The owner field keeps the ClassicKeyHandler it was built with.
 */
package app.keys;

import app.core.GameApp;
import app.core.InputAction;

public class KeyUpEvent implements Runnable {

    public final ClassicKeyHandler owner;
    public final InputAction action;
    
    public KeyUpEvent(ClassicKeyHandler owner, InputAction action) {
        this.owner = owner;
        this.action = action;
    }
    
    @Override
    public void run() {
        if (GameApp.instance != null) {
            GameApp.instance.keyUp(action.code);
        }
    }
}
