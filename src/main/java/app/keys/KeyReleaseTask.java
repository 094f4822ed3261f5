/*
 * Runnable posted by KeyboardControllerMapping.onKeyUp. When run, it passes the action's code to
 * GameApp.instance.keyUp, and does nothing while GameApp.instance is null.
 */
package app.keys;

import app.core.GameApp;
import app.core.InputAction;

public class KeyReleaseTask implements Runnable {
    
    public final KeyboardControllerMapping owner;
    public final InputAction action;
    
    public KeyReleaseTask(KeyboardControllerMapping owner, InputAction action) {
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
