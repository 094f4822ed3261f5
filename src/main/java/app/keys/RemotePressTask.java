/*
 * Runnable posted by RemoteControllerMapping.onKeyDown. When run, it passes the action's code to
 * GameApp.instance.keyDown, and does nothing while GameApp.instance is null.
 */
package app.keys;

import app.core.GameApp;
import app.core.InputAction;

public class RemotePressTask implements Runnable {
    
    public final RemoteControllerMapping owner;
    public final InputAction action;
    
    public RemotePressTask(RemoteControllerMapping owner, InputAction action) {
        this.owner = owner;
        this.action = action;
    }
    
    @Override
    public void run() {
        if (GameApp.instance != null) {
            GameApp.instance.keyDown(action.code);
        }
    }
}
