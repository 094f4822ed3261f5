/*
 * Maps libGDX key codes from a keyboard-like controller to InputAction values. Each press or
 * release is posted through Gdx.app.postRunnable as a KeyPressTask or KeyReleaseTask, which calls
 * GameApp.instance.keyDown or keyUp on the render thread. onKeyDown and onKeyUp use the same
 * table, so a release posts the action its press posted as long as the screen condition has not
 * changed in between. Keys outside the table post nothing.
 */
package app.keys;

import app.core.GameApp;
import app.core.InputAction;
import app.game.TargetManager;
import app.nativead.GameManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

public class KeyboardControllerMapping extends KeyHandler {

    public KeyboardControllerMapping() {
        this.type = 1;
    }
    
    
    @Override
    public void onKeyDown(int index) {
        
        InputAction action = InputAction.NO_ACTION;

            switch (index) {
                // While GameManager.currentScreen has frameCount 602 and TargetManager.isPaused()
                // is true, the d-pad is turned: right gives ACTION_UP, left ACTION_DOWN, up
                // MOVE_BACKWARD and down MOVE_FORWARD. Otherwise right and left move, and up and
                // down give the vertical actions.
                case Keys.DPAD_RIGHT:
                    // The null check comes first, so a missing screen always takes the normal
                    // mapping.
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
                    
                case Keys.BACK:
                    // BACK asks the current screen to leave at once on the calling thread instead of
                    // posting an action. It requires a non-null GameApp.instance. Its release
                    // posts nothing.
                    if (GameApp.instance.game.currentScreen != null) {
                        GameApp.instance.game.currentScreen.onLeave();
                    }
                    break;
                    
                case Keys.MENU:
                    //add a life
                    action = InputAction.addOneLife;
                    break;

                case Keys.MEDIA_REWIND:
                    action = InputAction.WEAPON;
                    break;

                case Keys.MEDIA_PLAY_PAUSE:
                    //refill health
                    action = InputAction.refillHealth;
                    break;

                case Keys.MEDIA_FAST_FORWARD:
                    // jump
                    action = InputAction.JUMP;
                    break;
                case Keys.DPAD_CENTER:
                    // select
                    action = InputAction.SELECT;
                    break;
                default:
                    break;
            }       
        
        // BACK and unmatched keys leave action as NO_ACTION and post nothing.
        if (action.code != InputAction.NO_ACTION.code) {
            // postRunnable defers the GameApp call to the libGDX render thread, so keyDown runs
            // there rather than during this call.
            Gdx.app.postRunnable(new KeyPressTask(this, action));
        }
    }

    /**
     * Release side of onKeyDown, using the same table without BACK. The d-pad condition is read
     * again here, so if it changed since the press, the posted release names a different action
     * than the press did.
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
                    
                case Keys.MENU:
                    action = InputAction.addOneLife;
                    break;

                case Keys.MEDIA_REWIND:
                    action = InputAction.WEAPON;
                    break;

                case Keys.MEDIA_PLAY_PAUSE:
                    action = InputAction.refillHealth;
                    break;

                case Keys.MEDIA_FAST_FORWARD:
                    action = InputAction.JUMP;
                    break;
                case Keys.DPAD_CENTER:
                    action = InputAction.SELECT;
                    break;
                default:
                    break;
            }       
        
        
        if (action.code != InputAction.NO_ACTION.code) {
            // KeyReleaseTask calls GameApp.instance.keyUp on the render thread. libGDX runs posted
            // runnables in the order they were posted, so this release runs after its earlier
            // press.
            Gdx.app.postRunnable(new KeyReleaseTask(this, action));
        }
    }
    
}
