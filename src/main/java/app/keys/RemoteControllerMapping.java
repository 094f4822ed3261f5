/*
 * Maps remote-control key codes to InputAction values and posts presses and releases to the render
 * thread as RemotePressTask and RemoteReleaseTask, which call GameApp.instance.keyDown and keyUp.
 * One shared condition, GameManager.currentScreen having frameCount 602 while
 * TargetManager.isPaused() is true, remaps the d-pad, DPAD_CENTER and BACK. onKeyUp re-reads that
 * condition, so a key released after it changed posts a release for a different action than its
 * press. Two keys also call screen methods directly, besides or instead of posting.
 */
package app.keys;

import app.core.GameApp;
import app.core.InputAction;
import app.game.TargetManager;
import app.nativead.GameManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

public class RemoteControllerMapping extends KeyHandler {
    
    public RemoteControllerMapping() {
        this.type = 1;
    }
    
    
    @Override
    public void onKeyDown(int index) {
        
        InputAction action = InputAction.NO_ACTION;

            switch (index) {
                // Under the condition the d-pad is turned: right gives ACTION_UP, left
                // ACTION_DOWN, up MOVE_BACKWARD and down MOVE_FORWARD. This is the same table
                // KeyboardControllerMapping uses.
                case Keys.DPAD_RIGHT:
                    if (GameManager.currentScreen != null && GameManager.currentScreen.frameCount == 602 && TargetManager.isPaused()) {
                        action = InputAction.ACTION_UP;
                        break;
                    }
                    action = InputAction.MOVE_FORWARD;
                    break;
                case Keys.DPAD_LEFT:
                    if (GameManager.currentScreen != null && GameManager.currentScreen.frameCount == 602 && TargetManager.isPaused()) {
                        action = InputAction.ACTION_DOWN;
                        break;
                    }
                    action = InputAction.MOVE_BACKWARD;
                    break;
                case Keys.DPAD_UP:
                    if (GameManager.currentScreen != null && GameManager.currentScreen.frameCount == 602 && TargetManager.isPaused()) {
                        action = InputAction.MOVE_BACKWARD;
                        break;
                    }
                    action = InputAction.ACTION_UP;
                    break;
                case Keys.DPAD_DOWN:
                    if (GameManager.currentScreen != null && GameManager.currentScreen.frameCount == 602 && TargetManager.isPaused()) {
                        action = InputAction.MOVE_FORWARD;
                        break;
                    }
                    action = InputAction.ACTION_DOWN;
                    break;
                    
                // DPAD_CENTER fires WEAPON under the condition and SELECT otherwise, and onKeyUp
                // applies the same choice.
                case Keys.DPAD_CENTER:
                    if (GameManager.currentScreen != null && GameManager.currentScreen.frameCount == 602 && TargetManager.isPaused()) {
                        action = InputAction.WEAPON;
                        break;
                    }
                    action = InputAction.SELECT;
                    break;
                    
                // Under the condition, BACK presses JUMP. Otherwise it asks the current screen to leave
                // at once on the calling thread and posts nothing, which requires a non-null
                // GameApp.instance.
                case Keys.BACK:
                    if (GameManager.currentScreen != null && GameManager.currentScreen.frameCount == 602 && TargetManager.isPaused()) {
                        action = InputAction.JUMP;
                    }
                    else {
                        // This screen comes from GameApp.instance.game, not from
                        // GameManager.currentScreen, which is the screen the condition checks.
                        if (GameApp.instance.game.currentScreen != null) {
                            GameApp.instance.game.currentScreen.onLeave();
                        }
                    }
                    break;
                    
                case Keys.MENU:
                    //add a life
                    action = InputAction.addOneLife;
                    break;
                    
                case Keys.MEDIA_PLAY_PAUSE:
                    //refill health
                    action = InputAction.refillHealth;
                    break;
                    
                // MEDIA_REWIND always gives WEAPON, so under the condition it and DPAD_CENTER post
                // the same action.
                case Keys.MEDIA_REWIND:
                    action = InputAction.WEAPON;
                    break;


                // MEDIA_FAST_FORWARD always gives JUMP, matching what BACK gives under the
                // condition.
                case Keys.MEDIA_FAST_FORWARD:
                    // jump
                    action = InputAction.JUMP;
                    break;
  
                default:
                    break;
            }       
        
        // Keys with no entry, and BACK outside the condition, post nothing.
        if (action.code != InputAction.NO_ACTION.code) {
            // The press reaches GameApp on the render thread when libGDX runs its posted
            // runnables, not during this call.
            Gdx.app.postRunnable(new RemotePressTask(this, action));
        }
    }

    /**
     * Release counterpart of onKeyDown with the same table, except that BACK outside the condition
     * posts nothing and makes no screen call.
     */
    @Override
    public void onKeyUp(int keyCode) {
        
        InputAction action = InputAction.NO_ACTION;

            switch (keyCode) {
                case Keys.DPAD_RIGHT:
                    if (GameManager.currentScreen != null && GameManager.currentScreen.frameCount == 602 && TargetManager.isPaused()) {
                        action = InputAction.ACTION_UP;
                        break;
                    }
                    action = InputAction.MOVE_FORWARD;                    
                    break;
                // Under the condition, releasing DPAD_LEFT calls onHide on the screen and posts the
                // ACTION_DOWN release that matches its press.
                case Keys.DPAD_LEFT:
                    if (GameManager.currentScreen != null && GameManager.currentScreen.frameCount == 602 && TargetManager.isPaused()) {
                        GameManager.currentScreen.onHide();
                        action = InputAction.ACTION_DOWN;
                        break;
                    }
                    action = InputAction.MOVE_BACKWARD;
                    break;
                case Keys.DPAD_UP:
                    if (GameManager.currentScreen != null && GameManager.currentScreen.frameCount == 602 && TargetManager.isPaused()) {
                        action = InputAction.MOVE_BACKWARD;
                        break;
                    }
                    action = InputAction.ACTION_UP;
                    break;
                case Keys.DPAD_DOWN:
                    if (GameManager.currentScreen != null && GameManager.currentScreen.frameCount == 602 && TargetManager.isPaused()) {
                        action = InputAction.MOVE_FORWARD;
                        break;
                    }
                    action = InputAction.ACTION_DOWN;
                    break;
                    
                case Keys.DPAD_CENTER:
                    if (GameManager.currentScreen != null && GameManager.currentScreen.frameCount == 602 && TargetManager.isPaused()) {
                        action = InputAction.WEAPON;
                    }
                    else {
                        action = InputAction.SELECT;
                    }
                    break;
                    
                // BACK releases JUMP only under the condition, matching the press it made then.
                // Outside the condition its press posted nothing, so nothing is released.
                case Keys.BACK:
                    if (GameManager.currentScreen != null && GameManager.currentScreen.frameCount == 602 && TargetManager.isPaused()) {
                        action = InputAction.JUMP;
                    }
                    break;
              
                case Keys.MENU:
                    action = InputAction.addOneLife;
                    break;

                case Keys.MEDIA_PLAY_PAUSE:
                    action = InputAction.refillHealth;
                    break;

                case Keys.MEDIA_REWIND:
                    action = InputAction.WEAPON;
                    break;

                case Keys.MEDIA_FAST_FORWARD:
                    action = InputAction.JUMP;
                    break;
                default:
                    break;
            }       
        
        // RemoteReleaseTask calls GameApp.instance.keyUp on the render thread. Posted runnables
        // run in posting order, so this release follows its matching press.
        if (action.code != InputAction.NO_ACTION.code) {
            Gdx.app.postRunnable(new RemoteReleaseTask(this, action));
        }
    }
    
}
