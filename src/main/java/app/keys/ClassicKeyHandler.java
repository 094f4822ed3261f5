/*
 * Translates raw key codes into InputActions with the same table and screen/pause rules as the alt
 * handler, then posts a KeyDownEvent or KeyUpEvent carrying the action to the libGDX render
 * thread. Codes 109 and 4 only trigger the current screen's onLeave on press and are ignored on
 * release. Any code outside the table becomes NO_ACTION and returns before posting.
 */
package app.keys;

import com.badlogic.gdx.Gdx;
import app.game.TargetManager;
import app.core.GameApp;
import app.core.InputAction;
import app.nativead.GameManager;
import app.nativead.Screen;

public class ClassicKeyHandler extends KeyHandler
{
    public ClassicKeyHandler()
    {
        // Type tag 4 distinguishes this handler from the touch (2) and alt (3) handlers.
        type = 4;
    }

    @Override
    public void onKeyDown(int keyCode)
    {
        InputAction ia;

        switch (keyCode)
        {
            case 19:  ia = InputAction.ACTION_UP; break;
            case 20:  ia = InputAction.ACTION_DOWN; break;
            case 21:  ia = InputAction.MOVE_BACKWARD; break;
            case 22:  ia = InputAction.MOVE_FORWARD; break;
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

            // Example: with the current screen at frame 602 and TargetManager paused, code 96 maps
            // to JUMP; at frame 601, or when unpaused, it maps to SELECT.
            case 97:
            case 96:
                Screen scr = GameManager.currentScreen;
                // on screen frame 602 while paused the button jumps instead of selecting
                if (scr!=null
                        && (scr.frameCount == 602)
                        && (TargetManager.isPaused()))
                {
                    ia = InputAction.JUMP;
                }
                else ia = InputAction.SELECT;
                break;


            // No break is needed on the last label; every other code lands here.
            default: ia = InputAction.NO_ACTION;
        }




        // Early return keeps NO_ACTION, including the onLeave path, off the event queue.
        if (ia.code == InputAction.NO_ACTION.code) return;
        Gdx.app.postRunnable(new KeyDownEvent(this, ia));
    }

    @Override
    public void onKeyUp(int keyCode) {
        InputAction ia;

        switch (keyCode)
        {
            case 19:  ia = InputAction.ACTION_UP; break;
            case 20:  ia = InputAction.ACTION_DOWN; break;
            case 21:  ia = InputAction.MOVE_BACKWARD; break;
            case 22:  ia = InputAction.MOVE_FORWARD; break;
            case 99:  ia = InputAction.WEAPON; break;
            case 100:  ia = InputAction.WEAPON; break;
            case 102: ia = InputAction.refillHealth; break;

            case 103: ia = InputAction.addOneLife; break;

            // Release re-evaluates the condition, so it can differ from the press if the pause
            // state changed between them.
            case 97:
            case 96:
                Screen scr = GameManager.currentScreen;

                if (scr!=null
                        && (scr.frameCount == 602)
                        && (TargetManager.isPaused()))
                {
                    ia = InputAction.JUMP;
                }
                else ia = InputAction.SELECT;
                break;


            default: ia = InputAction.NO_ACTION;
        }
        if (ia.code == InputAction.NO_ACTION.code) return;


        Gdx.app.postRunnable(new KeyUpEvent(this, ia));
    }
}
