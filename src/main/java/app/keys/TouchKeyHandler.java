/*
 * Translates raw key codes into InputActions for touch controls and posts each real action to the
 * libGDX render thread as a KeyDownTask or KeyUpTask. Besides the shared table, codes 47 and 41
 * map to refillHealth and WEAPON. Press and release treat 97 differently: on press it yields JUMP
 * only on screen frame 602 while paused and nothing otherwise, while on release it follows 96 and
 * yields JUMP or SELECT. Codes 109 and 4 notify the current screen's onLeave on press only.
 */
package app.keys;

import com.badlogic.gdx.Gdx;
import app.game.TargetManager;
import app.core.GameApp;
import app.core.InputAction;
import app.nativead.GameManager;
import app.nativead.Screen;

public class TouchKeyHandler extends KeyHandler
{
       public TouchKeyHandler()
       {
          // Type tag 2 marks the touch handler.
          type = 2;
       }

    @Override
    public void onKeyDown(int keyCode)
    {
        InputAction ia;

        switch (keyCode)
        {
            // Codes 47 and 102 both refill health, and 41, 99 and 100 all map to WEAPON.
            case 47:
                ia = InputAction.refillHealth;
                break;

            case 41:
                ia = InputAction.WEAPON;
                break;

            case 19: ia = InputAction.ACTION_UP; break;
            case 20: ia = InputAction.ACTION_DOWN; break;
            case 21: ia = InputAction.MOVE_BACKWARD; break;
            case 22: ia = InputAction.MOVE_FORWARD; break;

            case 99:  ia = InputAction.WEAPON; break;
            case 100:  ia = InputAction.WEAPON; break;
            case 109:
            case 4:
                // currentScreen is static; the renderer is still read before each access
                if (GameApp.instance.game.currentScreen != null) {
                    GameApp.instance.game.currentScreen.onLeave();
                }
                ia = InputAction.NO_ACTION;
                break;
            case 102: ia = InputAction.refillHealth; break;

            case 103: ia = InputAction.addOneLife; break;

            case 96:
                Screen screen = GameManager.currentScreen;

                // on screen frame 602 while paused the button jumps instead of selecting
                if (screen!=null
                        && (screen.frameCount == 602)
                        && (TargetManager.isPaused()))
                {
                    ia = InputAction.JUMP;
                }
                else ia = InputAction.SELECT;
                break;

            // Reuses the screen variable declared in the 96 case; switch-block scope allows this
            // because it is assigned here before use.
            case 97:
                screen = GameManager.currentScreen;

                // only jumps; otherwise the press does nothing
                if (screen!=null
                        && (screen.frameCount == 602)
                        && (TargetManager.isPaused()) )
                {
                    ia = InputAction.JUMP;
                }
                else ia = InputAction.NO_ACTION;
                break;

            default: ia = InputAction.NO_ACTION;
        }

        // Only real actions reach the game, so a 97 press outside the jump condition posts
        // nothing.
        if (ia.code != InputAction.NO_ACTION.code) {
            Gdx.app.postRunnable(new KeyDownTask(this, ia));
        }

    }

    @Override
    public void onKeyUp(int keyCode) {
        InputAction ia;

        switch (keyCode)
        {
            case 47: ia = InputAction.refillHealth; break;
            case 41: ia = InputAction.WEAPON; break;

            case 19: ia = InputAction.ACTION_UP; break;
            case 20: ia = InputAction.ACTION_DOWN; break;
            case 21: ia = InputAction.MOVE_BACKWARD; break;
            case 22: ia = InputAction.MOVE_FORWARD; break;

            case 99:  ia = InputAction.WEAPON; break;
            case 100:  ia = InputAction.WEAPON; break;
            case 102: ia = InputAction.refillHealth; break;

            case 103: ia = InputAction.addOneLife; break;

            // On release 97 shares the 96 rule and yields SELECT when the jump condition fails,
            // unlike on press.
            case 97:
            case 96:
                Screen screen = GameManager.currentScreen;

                if (screen!=null
                        && (screen.frameCount == 602)
                        && (TargetManager.isPaused()))
                {
                    ia = InputAction.JUMP;
                }
                else ia = InputAction.SELECT;
                break;

            default: ia = InputAction.NO_ACTION;
        }

        // Posted as KeyUpTask, the counterpart of the KeyDownTask used on press.
        if (ia.code != InputAction.NO_ACTION.code) {
            Gdx.app.postRunnable(new KeyUpTask(this, ia));
        }
    }
}
